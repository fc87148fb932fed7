/*
 * Loads, shows and saves a user's job expectations: work type, salary, cities, industries and
 * positions. onCreate binds the views, wires the click handlers, then requests the stored
 * expectations. That request's callback refills two shared lists shown by two inner adapters and
 * writes the chosen ids into fields on TApplication. Five rows open other selection screens, and
 * the save button posts whatever the TApplication fields hold at that moment, then asks
 * PeoplePostMatchActivity to reload and closes. The lists, adapters and several TextViews are
 * static, so other classes can reach them by class name, and each new instance replaces them.
 */
package com.drararex.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class ExpectPositionActivity extends BaseActivity {

	private ListViewForScrollView wantindustry,wantjob;
	private RelativeLayout selectMoreIndustry,selectcity,wantmoney,jobnature,back,selectJob;
	/**
	 * Static, so other classes can reach them by class name; setView points them at the views of
	 * the most recently created instance.
	 */
	public static TextView address,industry,tnowjob,twantmoney,tjobnature;
	private TextView save;

	@Override
	protected void onResume() {
		// Paired with onPageEnd in onPause under the same label, so the tracked page spans the
		// time the screen is in the foreground.
		TCAgent.onPageStart(this, "修改期望职位");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		TCAgent.onPageEnd(this, "修改期望职位");
		super.onPause();
	}
	/**
	 * Space-separated city names. setView seeds it from PeoplePostMatchActivity, and getData
	 * rebuilds it from the server response.
	 */
	private String addressStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expect_position);
		// setView must come first, because addListener attaches to views it looks up and getData's
		// callback notifies the adapters it creates.
		setView();
		addListener();
		getData();
	}
	private void getData(){
		HttpServiceClient.getInstance().getWantJobDetails(TApplication.getInstance().token, new Callback<WantJobResult>() {
			// These accumulators belong to the callback object, and each getData call makes a new
			// one, so every request starts them empty.
			private String positionStr = "";
			private String industryStr = "";
			private String addressCode = "";
			@Override
			public void success(WantJobResult result, Response response) {
				// Only the code "0" counts as success; any other code shows the server's message
				// instead.
				if("0".equals(result.getCode())){
					// These are the same list objects setView took from PeoplePostMatchActivity,
					// so clearing them also empties that screen's lists.
					industryList.clear();
					positionList.clear();
					addressStr = "";
					// With no stored expectation, the lists stay empty and the texts and
					// TApplication fields keep their earlier values. The adapters below still
					// refresh, so both lists show as empty.
					if (result.getDatas().getExpect() != null){
						for (int i = 0; i < result.getDatas().getExpect().getAddress().size(); i++) {
							addressStr = addressStr + result.getDatas().getExpect().getAddress().get(i).getName() + " ";
							// Ids are joined with a trailing comma, so ids 3 and 7 give "3,7,".
							// Industries and positions use the same format, and these strings are
							// what save sends.
							addressCode = addressCode + result.getDatas().getExpect().getAddress().get(i).getId() + ",";
						}
						for (int i = 0; i < result.getDatas().getExpect().getIndustry().size(); i++) {
							industryList.add(result.getDatas().getExpect().getIndustry().get(i));
							industryStr = industryStr + result.getDatas().getExpect().getIndustry().get(i).getId() + ",";
						}
						for (int i = 0; i < result.getDatas().getExpect().getPosition().size(); i++) {
							positionStr = positionStr + result.getDatas().getExpect().getPosition().get(i).getId() + ",";
							positionList.add(result.getDatas().getExpect().getPosition().get(i));
						}
						tjobnature.setText(result.getDatas().getExpect().getWorktype().getName());
						twantmoney.setText(result.getDatas().getExpect().getSalary().getName());
						address.setText(addressStr);
						// Work type and salary ids are stored as strings. These five TApplication
						// fields are exactly the values the save button posts.
						TApplication.getInstance().EXPECT_JOB_TYPE = String.valueOf(result.getDatas().getExpect().getWorktype().getId());
						TApplication.getInstance().EXPECT_MONEY = String.valueOf(result.getDatas().getExpect().getSalary().getId());
						TApplication.getInstance().EXPECT_POSITION = positionStr;
						TApplication.getInstance().EXPECT_INDUSTRY =  industryStr;
						TApplication.getInstance().EXPECT_JOB_ADDRESS = addressCode;
					}
					// Both adapters hold references to these same lists, so notifying them is
					// enough to redraw the new contents.
					industryAdapter.notifyDataSetChanged();
					jobAdapter.notifyDataSetChanged();
				}else {
					HelpUtils.initImgErrorToast(ExpectPositionActivity.this, result.getMessage());
				}
				
			}
			
			@Override
			public void failure(RetrofitError error) {
				HelpUtils.initImgErrorToast(ExpectPositionActivity.this, error.getMessage());
			}
		});
	}

	/**
	 * setView replaces these with PeoplePostMatchActivity's list objects, so the empty lists
	 * created here are used only until setView runs.
	 */
	public static List<ChildForName> industryList = new ArrayList<ChildForName>();
	public static List<ChildForName> positionList = new ArrayList<ChildForName>();
	private void setView() {
		// Assignment shares the list references rather than copying them, so edits on either
		// screen show on both.
		addressStr = PeoplePostMatchActivity.addressStr;
		industryList = PeoplePostMatchActivity.industryList;
		positionList = PeoplePostMatchActivity.positionList;
		save = (TextView) findViewById(R.id.tv_save);
		selectJob = (RelativeLayout) findViewById(R.id.RelativeLayout07);
		wantindustry = (ListViewForScrollView) findViewById(R.id.lv_industry);
		industryAdapter = new WantIndustryAdapter(this,industryList);
		wantindustry.setAdapter(industryAdapter);
		
		wantjob = (ListViewForScrollView)findViewById(R.id.lv_job);
		jobAdapter = new WantJobAdapter(this,positionList);
		wantjob.setAdapter(jobAdapter);
		selectMoreIndustry = (RelativeLayout) findViewById(R.id.rl_wantintustry);
		selectcity = (RelativeLayout) findViewById(R.id.rl_select_city);
		address = (TextView) findViewById(R.id.TextView11);
		industry = (TextView) findViewById(R.id.TextView09);
		tnowjob = (TextView) findViewById(R.id.TextView07);
		wantmoney = (RelativeLayout) findViewById(R.id.rl_wantmoney);
		twantmoney = (TextView) findViewById(R.id.tv_wantmoney);
		jobnature = (RelativeLayout) findViewById(R.id.rl_job_nature);
		tjobnature = (TextView) findViewById(R.id.tv_job_nature);
		back = (RelativeLayout)findViewById(R.id.rl_back);
	}

	private void addListener() {
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends the TApplication values as they stand at the click. If getData's response
				// has not arrived yet, they still hold whatever was set before.
				HttpServiceClient.getInstance().setExpectationJob(TApplication.getInstance().token, TApplication.getInstance().EXPECT_JOB_TYPE,
						TApplication.getInstance().EXPECT_MONEY, TApplication.getInstance().EXPECT_POSITION, TApplication.getInstance().EXPECT_INDUSTRY,
						TApplication.getInstance().EXPECT_JOB_ADDRESS, new Callback<Result>() {
							
							@Override
							public void success(Result result, Response response) {
								if("0".equals(result.getCode())){
									HelpUtils.initImgSuccessToast(ExpectPositionActivity.this, "保存成功");
									// Reloads the previous screen's data through
									// PeoplePostMatchActivity.getInstance() before this one
									// closes.
									PeoplePostMatchActivity.getInstance().getData();
									finish();
								}else {
									// Any code other than "0" shows this fixed message and ignores
									// result.getMessage().
									HelpUtils.initImgErrorToast(ExpectPositionActivity.this, "需要填写完整信息");
								}
								
							}
							
							@Override
							public void failure(RetrofitError error) {
								HelpUtils.initImgErrorToast(ExpectPositionActivity.this, error.getMessage());
							};
						});
			}
		});
		selectJob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(ExpectPositionActivity.this, GetMaxJobAActivity.class);
			}
		});
		selectMoreIndustry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(ExpectPositionActivity.this,
						SelectIndustryMaxThreeActivity.class);

			}
		});
		selectcity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(ExpectPositionActivity.this,
						SelectCityMaxThreeActivity.class);

			}
		});
		wantmoney.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(ExpectPositionActivity.this, WantHowMuchMoneyActivity.class);
			}
		});
		jobnature.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(ExpectPositionActivity.this, SelectWorkTypeActivity.class);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Caches a row's TextView in the view's tag, so recycled rows skip findViewById. Both adapters
	 * share it because they inflate the same row layout.
	 */
	class Holder{
		TextView pro;
	}
	public static WantIndustryAdapter industryAdapter;
	/**
	 * Shows each industry entry by getName.
	 */
	public class WantIndustryAdapter extends BaseAdapter{
		Context context;
		private List<ChildForName> industryList = new ArrayList<ChildForName>();
		/**
		 * Keeps the reference it is given, so later changes to that list appear after
		 * notifyDataSetChanged.
		 */
		public WantIndustryAdapter(Context context,List<ChildForName> strings) {
			this.context = context;
			this.industryList = strings;
		}
		@Override
		public int getCount() {
			return industryList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position, and getItemId returns 0. Rows are read straight
			// from the list in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder = null;
			// A null convertView means there is no recycled row, so the row is inflated and its
			// holder attached. Otherwise the holder comes back from the tag.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_objective, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			myHolder.pro.setText(industryList.get(position).getName());
			return convertView;
		}
		
	}
	public static WantJobAdapter jobAdapter;
	public class WantJobAdapter extends BaseAdapter {
		Context context;
		/**
		 * Shows each position entry, and its constructor likewise keeps the caller's list
		 * reference.
		 */
		private List<ChildForName> positionList = new ArrayList<ChildForName>();
		public WantJobAdapter(Context context,List<ChildForName> strings) {
			this.context = context;
			this.positionList = strings;
		}
		@Override
		public int getCount() {
			return positionList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder myHolder = null;
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context, R.layout.item_objective, null);
				myHolder.pro = (TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}
			// Positions display getTitle, while industries display getName.
			myHolder.pro.setText(positionList.get(position).getTitle());
			return convertView;
		}

	}
}
