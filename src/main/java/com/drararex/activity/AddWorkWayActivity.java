/*
 * Edits or deletes one work-experience entry of a resume. setView fills the form from Intent
 * extras and copies the chosen codes into public static fields; addListener then wires every
 * control: the choice rows open selection screens, the two date rows open a bottom year/month
 * wheel popup, save checks the required fields and sends them with HttpServiceClient.saveWork, and
 * delete asks for confirmation before calling deleteWork. Dates are shown as text such as
 * "2015年3月" and turned into "2015-3" only when saving, and an empty end date is shown as "至今". On
 * result code "0" either request closes the screen and calls getData on
 * EditResumeActivity.mInstance.
 */
package com.drararex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.DeleteResult;
import com.drararex.entity.ResumeStateResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.drararex.wheel.NumericWheelAdapter1;
import com.drararex.wheel.WheelView1;
import com.drararex.wheel.WheelView2;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// 添加工作经历
public class AddWorkWayActivity extends BaseActivity{

	/**
	 * Shows how many characters the work description holds; it is set once in setView and then
	 * kept current by the description's TextWatcher.
	 */
	private TextView count;
	EditText workdesc;// 工作描述
	EditText companyName,jobName;// 企业名称，职位名称
	private RelativeLayout back;
	private TextView save;
	/**
	 * Code values for the choice rows. They start from Intent extras and, being public static,
	 * belong to the class rather than one screen, so save sends whatever they hold when it is
	 * clicked.
	 */
	public static String insCode = "";
	public static String natrueCode = "";
	public static String companySizeCode = "";
	public static String jobCode = "";
	public static String addressCode = "";
	public static String moneyCode = "";
	
	private WheelView1 year;
	private WheelView2 month;
	/**
	 * Date and text values as last read. save overwrites all four from the views before sending,
	 * so their values from setView matter only until then.
	 */
	public static String startStr = "";
	public static String endStr = "";
	public static String companyNameStr = "";
	public static String jobNameStr = "";
	
	/**
	 * Display views for the choice rows, kept public static so they can be reached as class
	 * fields; each is filled with the matching label extra in setView.
	 */
	public static TextView insdurstry = null; // 行业
	public static TextView natrue = null; // 企业类型
	public static TextView companySize = null; // 企业规模
	public static TextView job = null;  // 职位类别
	public static TextView address = null;  //城市
	public static TextView money = null;  // 薪资

	private RelativeLayout rljob, rlmoney, rladdress,rlCompanySize,ins,nat; // 职位类别，薪资，城市，企业规模，行业，企业类型
	private TextView workstart, workend;  // 起始日期。结束日期
	private Button delete; // 删除工作经历
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_work_way);
		setView();
		addListener();
	}
	private CheckBox cb1;
	/**
	 * Identifiers from the Intent that are passed to both saveWork and deleteWork.
	 */
	private String childid = "";
	private String id = "";
	/**
	 * "1" when the overseas box is checked and "0" otherwise.
	 */
	private String overseas = "0";
	  /**
	   * 初始化View
	   */
	private void setView() {
		Intent intent = getIntent();
		childid = intent.getStringExtra("childid");
		id =intent.getStringExtra("id");
		startStr = intent.getStringExtra("workbegin");
		endStr = intent.getStringExtra("workend");
		companyNameStr = intent.getStringExtra("companyname");
		// A missing "oversea" extra gives null here, which the check below treats the same as "0"
		// and leaves the box unchecked.
		overseas = intent.getStringExtra("oversea");
		jobNameStr = intent.getStringExtra("postname");
		insCode = intent.getStringExtra("industrycode");
		natrueCode = intent.getStringExtra("companytypecode");
		companySizeCode = intent.getStringExtra("employeecountcode");
		jobCode = intent.getStringExtra("posttypecode");
		addressCode = intent.getStringExtra("citycode");
		moneyCode = intent.getStringExtra("salarycode");
		delete = (Button)findViewById(R.id.button1);
		companyName = (EditText) findViewById(R.id.et_company_name);
		jobName = (EditText) findViewById(R.id.et_job_name);
		cb1 = (CheckBox)findViewById(R.id.cb_1);
		save = (TextView) findViewById(R.id.save);
		rlmoney = (RelativeLayout) findViewById(R.id.rl_money);
		money = (TextView) findViewById(R.id.tv_money);
		rladdress = (RelativeLayout) findViewById(R.id.rl_address);
		address = (TextView) findViewById(R.id.tv_address);
		job = (TextView) findViewById(R.id.tv_job);
		rljob = (RelativeLayout) findViewById(R.id.rl_job);
		companySize = (TextView)findViewById(R.id.tv_company_size);
		rlCompanySize = (RelativeLayout)findViewById(R.id.rl_company_size);
		natrue = (TextView)findViewById(R.id.tv_natrue);
		nat = (RelativeLayout)findViewById(R.id.rl_natrue);
		insdurstry = (TextView)findViewById(R.id.tv_instury);
		ins = (RelativeLayout)findViewById(R.id.rl_insdury);
		
		count = (TextView) findViewById(R.id.tv_count);
		workdesc = (EditText)findViewById(R.id.et_self_description);
		
		workstart = (TextView) findViewById(R.id.tv_workstart);
		workend = (TextView) findViewById(R.id.tv_workend);
		back = (RelativeLayout)findViewById(R.id.rl_back);
		
		// 显示其他页面传递过来的数据
		insdurstry.setText(intent.getStringExtra("industry"));
		natrue.setText(intent.getStringExtra("companytype"));
		companySize.setText(intent.getStringExtra("employeecount"));
		job.setText(intent.getStringExtra("posttype"));
		address.setText(intent.getStringExtra("city"));
		money.setText(intent.getStringExtra("salary"));
		workdesc.setText(intent.getStringExtra("postdesc"));
		companyName.setText(companyNameStr);
		jobName.setText(jobNameStr);
		
		// The counter is set from the text just loaded, because the TextWatcher is added later in
		// addListener and does not fire for this setText.
		count.setText((workdesc.length()+""));
		if("1".equals(overseas)){
			cb1.setChecked(true);
		}else{
			cb1.setChecked(false);
		}
		workstart.setText(startStr);
		// A null or empty end date means the job is still current, shown as "至今"; save maps "至今"
		// back to an empty string. For null the first test is false and the null test then catches
		// it.
		if("".equals(endStr) || endStr == null){
			endStr = "至今";
		}
		workend.setText(endStr);
		
	}
	
	/**
	   * 给各控件事件绑定方法
	   */
	  private void addListener() {
		  delete.setOnClickListener(new OnClickListener() {
			private Dialog dlg;

			@Override
			public void onClick(View v) {
				// A new Dialog is built on every click, and the field keeps only the latest one
				// for the three buttons below to cancel.
				dlg = new Dialog(AddWorkWayActivity.this);
				dlg.setCancelable(false);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show();
				// The window only exists after show(). A transparent background leaves only the
				// custom layout visible.
				dlg.getWindow()
						.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				Window window = dlg.getWindow();
				// 为确认框设置内容
				window.setContentView(R.layout.tag_delete_resume);
				// The dismiss area and the "no" button only cancel the dialog, while "yes" cancels
				// it and then sends the delete request.
				RelativeLayout dis = (RelativeLayout) window
						.findViewById(R.id.dismiss);
				Button yes = (Button) window.findViewById(R.id.Button01);
				Button no = (Button) window.findViewById(R.id.alert_confirm);
				dis.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
				yes.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
						// The loading indicator is closed in both callbacks, so it never stays up
						// after either a response or an error.
						HelpUtils.loading(AddWorkWayActivity.this);
						HttpServiceClient.getInstance().deleteWork(TApplication.getInstance().token, id, childid, new Callback<DeleteResult>() {

							@Override
							public void success(DeleteResult result,
									Response response) {
								HelpUtils.closeLoading();
								// Only code "0" counts as success. Any other code closes the
								// loading indicator and leaves the screen open with its message.
								if("0".equals(result.getCode())){
									HelpUtils.initImgSuccessToast(AddWorkWayActivity.this, "删除成功");
									// finish() only schedules the close, so the next line still
									// runs, calling getData on EditResumeActivity's stored
									// instance.
									finish();
									EditResumeActivity.mInstance.getData();
								}else{
									HelpUtils.initImgErrorToast(AddWorkWayActivity.this, result.getMessage());
								}
								
							}
							
							@Override
							public void failure(RetrofitError error) {
								HelpUtils.closeLoading();
								HelpUtils.initImgErrorToast(AddWorkWayActivity.this, error.getMessage());
								
							}
						});
						
					}
				});
				no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});
			}
		});
		  cb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Keeps overseas in step with the box at once; save reads the box again
					// anyway.
					overseas = "1";
				}else{
					overseas = "0";
				}
				
			}
		});
		save.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				// The date views hold text like "2015年3月"; the replacements below turn it into
				// "2015-3", with no zero padding of the month.
				startStr = workstart.getText().toString().trim();
				companyNameStr = companyName.getText().toString().trim();
				jobNameStr = jobName.getText().toString().trim();
				endStr = workend.getText().toString().trim();
				// "至今" is sent as an empty end date, the reverse of the mapping done in setView.
				if("至今".equals(endStr)){
					endStr = "";
				}else{
					endStr = endStr.replace("年", "-");
					endStr = endStr.replace("月", "");
				}
				startStr = startStr.replace("年", "-");
				startStr = startStr.replace("月", "");
				// The box decides: checked sends "1", unchecked "0".
				if(cb1.isChecked()){
					overseas = "1";
				}else{
					overseas = "0";
				}
				// The checks run in order and stop at the first failure, which shows that field's
				// message. "请选择" counts as an empty start date. Company type, company size, job
				// name and description are not checked, so they may be sent empty.
				if("".equals(startStr) || "请选择".equals(startStr)){
					HelpUtils.initImgErrorToast(AddWorkWayActivity.this, "任职起始时间不能为空");
				}else if("".equals(companyNameStr) || companyNameStr == null){
					HelpUtils.initImgErrorToast(AddWorkWayActivity.this, "企业名称不能为空");
				}else if("".equals(insCode) || insCode == null){
					HelpUtils.initImgErrorToast(AddWorkWayActivity.this, "所属行业不能为空");
				}else if("".equals(jobCode) || jobCode == null){
					HelpUtils.initImgErrorToast(AddWorkWayActivity.this, "职位类别不能为空");
				}else if("".equals(addressCode) || addressCode == null){
					HelpUtils.initImgErrorToast(AddWorkWayActivity.this, "工作地点不能为空");
				}else if("".equals(moneyCode) || moneyCode == null){
					HelpUtils.initImgErrorToast(AddWorkWayActivity.this, "税前月薪不能为空");
				}else{
					// Every argument is read when the click happens; the description is trimmed
					// here rather than stored, and an empty string fills one argument slot.
					HelpUtils.loading(AddWorkWayActivity.this);
					HttpServiceClient.getInstance().saveWork(TApplication.getInstance().token,
							id, companyNameStr, insCode, natrueCode, companySizeCode, overseas, addressCode, jobCode, jobNameStr, startStr, endStr, moneyCode, "", workdesc.getText().toString().trim(),
							childid,
							new Callback<ResumeStateResult>() {
								
								@Override
								public void success(ResumeStateResult result,
										Response response) {
									HelpUtils.closeLoading();
									// As with delete, only code "0" closes the screen and triggers
									// the refresh; any other code shows the server message and
									// keeps the form open.
									if("0".equals(result.getCode())){
										HelpUtils.initImgSuccessToast(AddWorkWayActivity.this, "保存成功");
										finish();
										EditResumeActivity.mInstance.getData();
									}else{
										HelpUtils.initImgErrorToast(AddWorkWayActivity.this, result.getMessage());
									}
									
								}
								
								@Override
								public void failure(RetrofitError error) {
									HelpUtils.closeLoading();
									HelpUtils.initImgErrorToast(AddWorkWayActivity.this, error.getMessage());
								}
							});
				}
				
				
				  
			  }
		  });
		  // Each choice row opens its selection screen with skipActivityNoFinsh, which by its name
		  // leaves this screen open underneath.
		  rlmoney.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  HelpUtils.skipActivityNoFinsh(AddWorkWayActivity.this, WantHowMuchMoneyActivity.class);
				  
			  }
		  });
		  rladdress.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  HelpUtils.skipActivityNoFinsh(AddWorkWayActivity.this, SelectCityActivity.class);
				  
			  }
		  });
		  rljob.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  HelpUtils.skipActivityNoFinsh(AddWorkWayActivity.this, GetJobListAActivity.class);
				  
			  }
		  });
		  rlCompanySize.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  HelpUtils.skipActivityNoFinsh(AddWorkWayActivity.this, SelectCompanySizeActivity.class);
				  
			  }
		  });
		  nat.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  HelpUtils.skipActivityNoFinsh(AddWorkWayActivity.this, SelectCompanyTypeActivity.class);
				  
			  }
		  });
		  // The industry row starts its screen with a plain Intent that carries no extras.
		  ins.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
					Intent intent = new Intent(
							AddWorkWayActivity.this,
							SelectIndustryActivity.class);
					startActivity(intent);
					
				  
			  }
		  });
		  workdesc.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the field through AddWorkWayActivity.this because the parameter named count
				// here hides it. The counter shows the full current length after each edit.
				AddWorkWayActivity.this.count.setText(s.length()+"");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			  
		  });
		  back.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  finish();
			  }
		  });
		  workstart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 // peekDecorView returns null while the window has no decor view yet; in that
					 // case there is no keyboard to hide and the picker opens directly.
					 View view = getWindow().peekDecorView();
					 if (view != null) {
							 InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							 inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					 }
					 // Type 0 writes the chosen date into the start view; type 1, below, writes
					 // into the end view.
					 SelectWorkTime(workstart,0);
				}
			});
		  workend.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					 View view = getWindow().peekDecorView();
					 if (view != null) {
							 InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							 inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					 }
					 SelectWorkTime(workend,1);
				}
			});
	  }
	  /**
	   * Created on first use and then reused, so every later picker opening only swaps in a new
	   * content view.
	   */
	  private PopupWindow mpopupWindow = null;
	  /**
	   * Shows the year/month picker at the bottom of the screen. The OK handler reads the year and
	   * month fields, which are reassigned on each call, so it always reads the wheels of the
	   * popup now showing.
	   */
	  protected void SelectWorkTime(final TextView anchor, final int type) {
		  	View view = View.inflate(this, R.layout.wheel_date_picker1, null);
			Calendar c = Calendar.getInstance();
			int curYear = c.get(Calendar.YEAR);
			int curMonth = c.get(Calendar.MONTH) + 1;
			year = (WheelView1) view.findViewById(R.id.year);
			// The year wheel runs from 1950 to the current year, so item index = year − 1950; for
			// example, 2015 is index 65.
			NumericWheelAdapter1 numericWheelAdapter1 = new NumericWheelAdapter1(this, 1950, curYear);
			numericWheelAdapter1.setLabel(" 年");
			year.setViewAdapter(numericWheelAdapter1);
			month = (WheelView2) view.findViewById(R.id.month);
			// Months run from 1 to 12 and are shown with the "%2d" format. That format affects
			// only the wheel's display, not the text written on OK.
			NumericWheelAdapter1 numericWheelAdapter2 = new NumericWheelAdapter1(this, 1, 12, "%2d");
			numericWheelAdapter2.setLabel(" 月");
			month.setViewAdapter(numericWheelAdapter2);
			// Cyclic, so scrolling past December wraps to January.
			month.setCyclic(true);
			year.setVisibleItems(7);
			month.setVisibleItems(7);
			year.setCurrentItem(curYear - 1950);
			// Calendar.MONTH counts from 0, so curMonth already has 1 added and this subtracts it
			// again to get the index; March gives curMonth 3 and index 2.
			month.setCurrentItem(curMonth - 1);
			Button ok = (Button) view.findViewById(R.id.set);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			Button button = (Button)view.findViewById(R.id.button1);
			button.setText("任职时间");
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Turns the indexes back into a value: year index 65 and month index 2 give
					// "2015年3月". The month is appended as a plain int, so no zero padding is
					// added.
					String dateText = new StringBuilder().append(AddWorkWayActivity.this.year.getCurrentItem() + 1950).append("年").append(AddWorkWayActivity.this.month.getCurrentItem() + 1).append("月").toString();
					// Writes to the start or end view chosen by type rather than to anchor, which
					// is used only to place the popup.
					if (type == 0) {
						workstart.setText(dateText);
					} else if (1 == type) {
						workend.setText(dateText);
					}
					AddWorkWayActivity.this.mpopupWindow.dismiss();

				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					AddWorkWayActivity.this.mpopupWindow.dismiss();

				}
			});
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			if (mpopupWindow == null) {
				mpopupWindow = new PopupWindow(this);
				mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				mpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
				// A background is set alongside focusable and outside-touchable so that touching
				// outside the popup or pressing back dismisses it.
				mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mpopupWindow.setFocusable(true);
				mpopupWindow.setOutsideTouchable(true);
			}
			mpopupWindow.setContentView(view);
			// MATCH_PARENT on both sides with bottom gravity makes the popup cover the window; the
			// zero offsets keep it anchored to the bottom edge.
			mpopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
			mpopupWindow.update();
		}
}
