/*
 * Shows and edits the user's current work status and job expectations, loading them from the
 * server and saving them back. onCreate binds the views and two list adapters, wires each row's
 * click, then calls getWantJobDetails. The reply fills the text views, the shared industry and
 * position lists and a set of OJA_* strings on TApplication. The save handler reads those same
 * TApplication strings, so any value set on another screen is what gets sent. A successful save
 * finishes this screen and asks JobActivity, and EditResumeActivity when it has an instance, to
 * reload.
 */
package com.drararex.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.ChildForName;
import com.drararex.entity.Result;
import com.drararex.entity.WantJobResult;
import com.drararex.layout.ListViewForScrollView;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The RelativeLayout fields are the tappable rows and the TextView fields show the chosen values;
 * all are bound in setView.
 */
public class ObjectiveJobActivity extends BaseActivity {
	private RelativeLayout	selectJob, selectCompanyType, selectCompanySize, selectSendTime, selectMathDrgree;//与职位相关的部分
	private RelativeLayout	wantmoney, jobnature, state, selectNowIndustry, nowjob;		//当前状态
	private RelativeLayout	resumeOpenSetting, jobsetting, contact;						//与简历开放与保密有关的部分
	private RelativeLayout	selectMoreIndustry;				//选择期望行业
	private RelativeLayout	selectcity;						//选择期望地点
	private ListViewForScrollView	wantjob;						//期望职位
	private ListViewForScrollView   wantindustry;                   //期望行业
	private TextView	save;							//保存
	private RelativeLayout	back;							//返回
	/**
	 * The two adapters are public static, so they can be reached without an instance of this
	 * activity; getData calls notifyDataSetChanged on them after refilling the lists.
	 */
	public static WantIndustryAdapter industryAdapter;	 //期望行业Adapter
	public static WantJobAdapter jobAdapter;	         //期望职位Adapter

	/**
	 * These static lists are the same objects the adapters hold, so changing them here and then
	 * notifying the adapter changes what the lists show.
	 */
	public static List<ChildForName>	industryList	= new ArrayList<ChildForName>();
	public static List<ChildForName>	positionList	= new ArrayList<ChildForName>();
	/**
	 * Static display fields written from the network callback; they must be bound by setView
	 * before any reply arrives.
	 */
	public static TextView				tnowjob, size, qiyexingzhi, sendTime, ppd, address, industry, twantmoney, tjobnature, tstate;
	private List<ChildForName>			addressList		= new ArrayList<ChildForName>();					//地点列表

	private PopupWindow mpopupWindow;
	
	/**
	 * The order matters: setView must run first, because addListener uses the row views and
	 * getData's callback uses the adapters and text views it creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_objective_job);
		setView();
		addListener();
		getData();
	}

	@Override
	protected void onResume() {
		// The page-start and page-end calls use the same label, so the time this screen is in
		// front is tracked as one page.
		TCAgent.onPageStart(this, "求职意向");
		super.onResume();
	}

	@Override
	protected void onPause() {
		TCAgent.onPageEnd(this, "求职意向");
		super.onPause();
	}

	// 页面获取数据并加载
	private void getData() {
		// A new anonymous Callback is built for each call, so its three string fields start empty
		// for each request.
		HttpServiceClient.getInstance().getWantJobDetails(TApplication.getInstance().token, new Callback<WantJobResult>() {
			// addressStr joins the place names with spaces for display; industryStr and
			// positionStr join the ids with commas for saving.
			private String	addressStr	= "";
			private String	industryStr	= "";
			private String	positionStr	= "";

			@Override
			public void success(WantJobResult result, Response response) {
				// The lists are cleared before the result code is checked, so a failed or empty
				// reply still leaves the lists empty.
				addressList.clear();
				industryList.clear();
				positionList.clear();
				// Only a code of "0" with a non-null datas object is treated as usable; any other
				// reply leaves the screen fields as they were.
				if("0".equals(result.getCode()) && result.getDatas() != null) {
					if(result.getDatas().getCurrent() != null) {
						if(result.getDatas().getCurrent().getState() != null) {
							tstate.setText(result.getDatas().getCurrent().getState().getName());
						}
						// The state id is kept as text on TApplication so the save handler can
						// check it and send it.
						if(result.getDatas().getCurrent().getState() != null) {
							TApplication.getInstance().OJA_NOW_STATE = result.getDatas().getCurrent().getState().getId() + "";
						}
						if(result.getDatas().getCurrent().getIndustry() != null) {
							industry.setText(result.getDatas().getCurrent().getIndustry().getName());
						}
						if(result.getDatas().getCurrent().getPosition() != null) {
							tnowjob.setText(result.getDatas().getCurrent().getPosition().getTitle());
						}
					}
					if(result.getDatas().getExpect() != null) {
						// Resetting first keeps a second load from adding ids after the ones from
						// an earlier load.
						TApplication.getInstance().OJA_JOB_ADDRESS = "";
						// Example: places named A and B with ids 3 and 7 give addressStr "A B "
						// and OJA_JOB_ADDRESS "3,7,", each with a trailing separator.
						for (int i = 0; i < result.getDatas().getExpect().getAddress().size(); i++) {
							addressList.add(result.getDatas().getExpect().getAddress().get(i));
							addressStr = addressStr + result.getDatas().getExpect().getAddress().get(i).getName() + " ";
							TApplication.getInstance().OJA_JOB_ADDRESS = TApplication.getInstance().OJA_JOB_ADDRESS + result.getDatas().getExpect().getAddress().get(i).getId() + ",";
						}
						// The industry ids become a comma list such as "5,12,"; an empty list
						// gives "", which the save check rejects.
						for (int i = 0; i < result.getDatas().getExpect().getIndustry().size(); i++) {
							industryList.add(result.getDatas().getExpect().getIndustry().get(i));
							industryStr = industryStr + result.getDatas().getExpect().getIndustry().get(i).getId() + ",";
						}
						
						//求职意向期望行业
						TApplication.getInstance().OJA_WANT_INDUSTRY = industryStr;
						// The adapter holds industryList by reference, so this notify is enough to
						// show the new rows.
						industryAdapter.notifyDataSetChanged();

						// Positions are handled like industries, but the adapter shows each one's
						// title, not its name.
						for (int i = 0; i < result.getDatas().getExpect().getPosition().size(); i++) {
							positionList.add(result.getDatas().getExpect().getPosition().get(i));
							positionStr = positionStr + result.getDatas().getExpect().getPosition().get(i).getId() + ",";
						}
						
						TApplication.getInstance().OJA_WANT_JOB = positionStr;
						jobAdapter.notifyDataSetChanged();
					    // The match degree is only applied when present; otherwise ppd and
					    // OJA_MATH keep their previous values.
					    if(result.getDatas().getExpect().getMatchdegree() != null) {
						    ppd.setText(result.getDatas().getExpect().getMatchdegree().getName());
						    TApplication.getInstance().OJA_MATH = result.getDatas().getExpect().getMatchdegree().getId() + "";
					   }
						// Salary, work type and publish time are read without a null check, unlike
						// company type and size.
						twantmoney.setText(result.getDatas().getExpect().getSalary().getName());
						TApplication.getInstance().OJA_WANT_MONEY = result.getDatas().getExpect().getSalary().getId() + "";
						address.setText(addressStr);

						tjobnature.setText(result.getDatas().getExpect().getWorktype().getName());
						TApplication.getInstance().OJA_JOB_TYPE = result.getDatas().getExpect().getWorktype().getId() + "";

						sendTime.setText(result.getDatas().getExpect().getPublishtime().getName());
						TApplication.getInstance().OJA_SEND_TIME = result.getDatas().getExpect().getPublishtime().getId() + "";
						if(result.getDatas().getExpect().getCompanytype() != null) {
							qiyexingzhi.setText(result.getDatas().getExpect().getCompanytype().getName());
							TApplication.getInstance().OJA_COMPANY_TYPE = result.getDatas().getExpect().getCompanytype().getId() + "";
						}
						if(result.getDatas().getExpect().getCompanysize() != null) {
							size.setText(result.getDatas().getExpect().getCompanysize().getName());
							TApplication.getInstance().OJA_COMPANY_SIZE = result.getDatas().getExpect().getCompanysize().getId() + "";
						}
						
					}
				}
			}

			// On a network error the message from Retrofit is shown and no field is changed.
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, arg0.getMessage());
			}
		});
	}

	// 初始化组件
	private void setView() {
		// Binds each view by its layout id; the adapters are built here on the static lists so
		// that getData can refill those lists in place.
		selectJob = (RelativeLayout) findViewById(R.id.RelativeLayout07);
		selectCompanyType = (RelativeLayout) findViewById(R.id.rl_company_type);
		selectCompanySize = (RelativeLayout) findViewById(R.id.rl_company_size);
		selectSendTime = (RelativeLayout) findViewById(R.id.RelativeLayout10);
		selectMathDrgree = (RelativeLayout) findViewById(R.id.RelativeLayout09);
	
		// The industry adapter must be set on the list before getData runs, because the callback
		// calls industryAdapter.notifyDataSetChanged.
		wantindustry=(ListViewForScrollView) findViewById(R.id.lv_industry);
		industryAdapter=new WantIndustryAdapter(this, industryList);
		wantindustry.setAdapter(industryAdapter);
		
		wantjob=(ListViewForScrollView) findViewById(R.id.lv_job);
		jobAdapter=new WantJobAdapter(this, positionList);
		wantjob.setAdapter(jobAdapter);
		

		selectNowIndustry = (RelativeLayout) findViewById(R.id.rl_now_industry);
		selectMoreIndustry = (RelativeLayout) findViewById(R.id.rl_wantintustry);
		selectcity = (RelativeLayout) findViewById(R.id.rl_select_city);

		save = (TextView) findViewById(R.id.tv_save);
		size = (TextView) findViewById(R.id.TextView26);
		qiyexingzhi = (TextView) findViewById(R.id.TextView24);
		sendTime = (TextView) findViewById(R.id.TextView21);
		ppd = (TextView) findViewById(R.id.TextView19);
		address = (TextView) findViewById(R.id.TextView11);
		industry = (TextView) findViewById(R.id.TextView09);
		tnowjob = (TextView) findViewById(R.id.TextView07);
		nowjob = (RelativeLayout) findViewById(R.id.rl_nowjob);
		wantmoney = (RelativeLayout) findViewById(R.id.rl_wantmoney);
		twantmoney = (TextView) findViewById(R.id.tv_wantmoney);
		jobnature = (RelativeLayout) findViewById(R.id.rl_job_nature);
		tjobnature = (TextView) findViewById(R.id.tv_job_nature);
		tstate = (TextView) findViewById(R.id.tv_state);
		state = (RelativeLayout) findViewById(R.id.rl_state);
		jobsetting = (RelativeLayout) findViewById(R.id.rl_job_wight);
		contact = (RelativeLayout) findViewById(R.id.rl_contact);
		resumeOpenSetting = (RelativeLayout) findViewById(R.id.rl_resume_open_set);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	// 添加事件监听
	private void addListener() {
		// Each row's click passes its own activity class to HelpUtils.skipActivityNoFinsh; this
		// activity is not finished here, so it stays on the back stack.
		selectJob.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, GetMaxJobAActivity.class);
			}
		});
		selectCompanyType.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectCompanyTypeActivity.class);
			}
		});
		selectCompanySize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectCompanySizeActivity.class);
			}
		});
		selectSendTime.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectSendTimeActivity.class);
			}
		});
		selectMathDrgree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectMatchAboveActivity.class);
			}
		});
		selectMoreIndustry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectIndustryMaxThreeActivity.class);
			}
		});
		selectcity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectCityMaxThreeActivity.class);
			}
		});

		// Save checks the OJA_* values on TApplication in a fixed order and shows only the message
		// for the first one that is empty.
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Order of checks: state, job type, address, industry, position, salary, match,
				// send time, company type, company size.
				if("".equals(TApplication.getInstance().OJA_NOW_STATE)) {
					HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "当前状态不能为空");
				} else {
					if("".equals(TApplication.getInstance().OJA_JOB_TYPE)) {
						HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "职位性质不能为空");
					} else {
						if("".equals(TApplication.getInstance().OJA_JOB_ADDRESS)) {
							HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "地址不能为空");
						} else {
							if("".equals(TApplication.getInstance().OJA_WANT_INDUSTRY)) {
								HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "期望行业不能为空");
							} else {
								if("".equals(TApplication.getInstance().OJA_WANT_JOB)) {
									HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "期望职位不能为空");
								} else {
									if("".equals(TApplication.getInstance().OJA_WANT_MONEY)) {
										HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "期望薪资不能为空");
									} else {
										if("".equals(TApplication.getInstance().OJA_MATH)) {
											HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "匹配度不能为空");
										} else {
											if("".equals(TApplication.getInstance().OJA_SEND_TIME)) {
												HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "发布时间不能为空");
											} else {
												if("".equals(TApplication.getInstance().OJA_COMPANY_TYPE)) {
													HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "企业性质不能为空");
												} else {
													if("".equals(TApplication.getInstance().OJA_COMPANY_SIZE)) {
														HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, "企业规模不能为空");
													} else {
														// A loading indicator is shown before the request;
														// both callbacks close it.
														HelpUtils.loading(ObjectiveJobActivity.this);
														// The two literal zeros come before the OJA_*
														// values, and the values must keep this order to
														// match the parameters of setCurrentAndExpectation.
														HttpServiceClient.getInstance().setCurrentAndExpectation(TApplication.getInstance().token, 0, 0, TApplication.getInstance().OJA_NOW_STATE, TApplication.getInstance().OJA_JOB_TYPE, TApplication.getInstance().OJA_WANT_MONEY, TApplication.getInstance().OJA_WANT_JOB, TApplication.getInstance().OJA_WANT_INDUSTRY, TApplication.getInstance().OJA_JOB_ADDRESS, TApplication.getInstance().OJA_COMPANY_TYPE, TApplication.getInstance().OJA_COMPANY_SIZE, TApplication.getInstance().OJA_MATH, TApplication.getInstance().OJA_SEND_TIME, new Callback<Result>() {

															@Override
															public void success(Result result, Response response) {
																// A code of "0" means saved: the toast says the
																// change worked, this screen finishes and the other
																// screens are told to reload.
																if("0".equals(result.getCode())) {
																	HelpUtils.initImgSuccessToast(ObjectiveJobActivity.this, "修改成功");
																	ObjectiveJobActivity.this.finish();
																	JobActivity.getInstance().getState();
																	// EditResumeActivity.mInstance is checked for null
																	// first, so the refresh only runs when that screen
																	// has an instance; JobActivity.getInstance() is
																	// called without such a check.
																	if(EditResumeActivity.mInstance != null){
																		EditResumeActivity.mInstance.getObjective();
																	}
																} else {
																	HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, result.getMessage());
																}
																// The result code is logged whether or not the save
																// worked.
																Log.e("--", result.getCode() + "");
																HelpUtils.closeLoading();
															}

															@Override
															public void failure(RetrofitError arg0) {
																// On failure the loading indicator is closed before
																// the error toast is shown.
																HelpUtils.closeLoading();
																HelpUtils.initImgErrorToast(ObjectiveJobActivity.this, arg0.getMessage());
															}
														});
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		});
		// Like the rows above, these remaining rows each pass their own activity class to
		// HelpUtils.skipActivityNoFinsh.
		selectNowIndustry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectIndustryActivity.class);
			}
		});
		nowjob.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, GetJobListAActivity.class);
			}
		});
		wantmoney.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, WantHowMuchMoneyActivity.class);
			}
		});
		jobnature.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectWorkTypeActivity.class);
			}
		});
		state.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, SelectWorkStateActivity.class);
			}
		});
		jobsetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, JobMatchingWeightActivity.class);
			}
		});
		contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, ContactActivity.class);
			}
		});
		resumeOpenSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.skipActivityNoFinsh(ObjectiveJobActivity.this, ResumeOpenSettingActivity.class);
			}
		});
		// Back finishes without saving; the OJA_* values stay on TApplication as they are.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ObjectiveJobActivity.this.finish();
			}
		});
	}
	/**
	 * Shows the expected industries as one row each, with the name in the row's text view.
	 */
	public class WantIndustryAdapter extends BaseAdapter {
		private List<ChildForName> industryList =new ArrayList<ChildForName>();
		Context c;
		public WantIndustryAdapter(Context c,List<ChildForName> addadataList) {
			super();
			this.c = c;
			// The list passed in replaces the empty list made by the field initializer, so the
			// adapter reads the caller's list directly.
			this.industryList = addadataList;
		}

		@Override
		public int getCount() {
			// The row count follows the shared list, so it changes as soon as getData changes that
			// list.
			return industryList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup arg2) {
			Holder myHolder;
			// A new row view is inflated only when none is given for reuse; its Holder is stored
			// as the tag so a reused view skips the findViewById call.
			if(convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_objective, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			// The text is set on every call, new or reused, so a reused row shows the current
			// item's name.
			myHolder.pro.setText(industryList.get(p).getName());
			return convertView;
		}

		class Holder {
			TextView	pro;
		}
	}

	/**
	 * Built like WantIndustryAdapter with the same item layout, but over the position list.
	 */
	public class WantJobAdapter extends BaseAdapter {
		private List<ChildForName> positionList =new ArrayList<ChildForName>();
		Context c;
		public WantJobAdapter(Context c,List<ChildForName> addadataList) {
			super();
			this.c = c;
			this.positionList = addadataList;
		}

		@Override
		public int getCount() {
			return positionList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int p, View convertView, ViewGroup arg2) {
			Holder myHolder;
			if(convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(c, R.layout.item_objective, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			// Positions show getTitle where industries show getName.
			myHolder.pro.setText(positionList.get(p).getTitle());
			return convertView;
		}

		class Holder {
			TextView	pro;
		}
	}
}
