/*
 * Edits or deletes one education entry of a resume. The launching intent prefills the fields. Save
 * checks the fields, turns the "年/月" display dates into "YYYY-M" text and calls saveEducation.
 * Delete asks for confirmation in a dialog and then calls deleteEducation. When either call
 * succeeds, the screen refreshes EditResumeActivity.mInstance and finishes. Both date fields share
 * one popup with a year wheel and a month wheel.
 */
package com.drararex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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

/**
 * 教育经历
 *
 */
public class EducationExperienceActivity extends BaseActivity{

	private RelativeLayout back;
	/**
	 * Both are static, so other classes can reach them while this screen exists. recordStr is the
	 * degree code sent on save; the record view shows the degree name held in degreeStr.
	 */
	public static TextView record=null;public static String recordStr="";
	public static TextView zhuanye;
	public static TextView schoolName;
	private String startStr="";
	private String endStr="";
	private String schoolNameStr="";
	private String zhuanyeStr="";
	/**
	 * id and childid come from the intent and are passed unchanged to both the save request and
	 * the delete request.
	 */
	private String id="";
	public static TextView edustart;
	public static TextView eduend;
	/**
	 * Created on the first date pick and reused for every later pick.
	 */
	private PopupWindow mpopupWindow=null;
	private WheelView2 month;
	private WheelView1 year;
	private CheckBox cb1;
	/**
	 * Holds "1" or "0". The checkbox listener keeps it in sync, and save sends it as the overseas
	 * flag.
	 */
	private String oversea="0";
	private String childid="";
	private RelativeLayout rlrecord;
	private String majorStr="";
	private Button delete;
	public static TextView save;
	private String degreeStr="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_experience);
		setView();
		addListener();
	}
	/**
	 * Binds the views and fills them from the intent extras. It must run before addListener,
	 * because the listeners use the bound views.
	 */
	private void setView() {
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		childid=intent.getStringExtra("childid");
		schoolNameStr=intent.getStringExtra("name");
		recordStr=intent.getStringExtra("degreecode");
		startStr=intent.getStringExtra("edubegin");
		endStr=intent.getStringExtra("eduend");
		oversea=intent.getStringExtra("oversea");
		majorStr=intent.getStringExtra("major");
		degreeStr=intent.getStringExtra("degree");
		delete=(Button)findViewById(R.id.button1);
		rlrecord=(RelativeLayout)findViewById(R.id.rl_record);
		save=(TextView)findViewById(R.id.save);
		schoolName=(TextView)findViewById(R.id.et_school_name);
		zhuanye=(TextView)findViewById(R.id.et_zhuanye);
		record=(TextView)findViewById(R.id.tv_record);
		cb1=(CheckBox)findViewById(R.id.cb_1);
		edustart=(TextView)findViewById(R.id.tv_edustart);
		eduend=(TextView)findViewById(R.id.tv_eduend);
		back=(RelativeLayout)findViewById(R.id.rl_back);
		record.setText(degreeStr);
		schoolName.setText(schoolNameStr);
		zhuanye.setText(majorStr);
		edustart.setText(startStr);
		// A missing or empty end date is shown as "至今". Save turns that text back into an empty
		// string.
		if("".equals(endStr)||endStr==null){
			endStr="至今";
		}
		eduend.setText(endStr);
		// Any value other than "1", null included, leaves the box unchecked.
		if("1".equals(oversea)){
			cb1.setChecked(true);
		}else{
			cb1.setChecked(false);
		}
	}
	private void addListener() {
		delete.setOnClickListener(new OnClickListener() {
			private Dialog dlg;
			public void onClick(View arg0) {
				dlg = new Dialog(EducationExperienceActivity.this);
				// The dialog cannot be cancelled with the back key, so only the dismiss area and
				// the two buttons close it.
				dlg.setCancelable(false);
				dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dlg.show(); 
				dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
				Window window = dlg.getWindow(); 
				window.setContentView(R.layout.tag_delete_resume);   
				RelativeLayout dis = (RelativeLayout) window.findViewById(R.id.dismiss);  
				// Button01 confirms the deletion. alert_confirm only closes the dialog, as the
				// dismiss area does.
				Button yes = (Button) window.findViewById(R.id.Button01);
				Button no = (Button) window.findViewById(R.id.alert_confirm);  
				dis.setOnClickListener(new android.view.View.OnClickListener() { 
					@Override 
					public void onClick(View arg0) { 
						dlg.cancel(); 
					} 
				}); 
				yes.setOnClickListener(new android.view.View.OnClickListener() { 
					@Override 
					public void onClick(View arg0) { 
						dlg.cancel(); 
						HelpUtils.loading(EducationExperienceActivity.this);
						HttpServiceClient.getInstance().deleteEducation(TApplication.getInstance().token, id, childid, new Callback<DeleteResult>() {

							@Override
							public void success(DeleteResult arg0,Response arg1) {
								HelpUtils.closeLoading();
								// Only code "0" counts as success. Any other code, or a network
								// failure, just closes the loading indicator and shows no message.
								if("0".equals(arg0.getCode())){
									HelpUtils.initImgSuccessToast(EducationExperienceActivity.this, "删除成功");
									EducationExperienceActivity.this.finish();
									// The resume editor is refreshed through its static mInstance,
									// which must be non-null here. That holds only when this
									// screen was opened while the editor exists.
									EditResumeActivity.mInstance.getData();
								}
							}

							@Override
							public void failure(RetrofitError arg0) {
								HelpUtils.closeLoading();
							}
						});
					} 
				}); 
				no.setOnClickListener(new android.view.View.OnClickListener() { 
					@Override 
					public void onClick(View arg0) { 
						dlg.cancel(); 
					} 
				});  
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Save reads the values from the views at click time, so edits made after the
				// prefill are picked up.
				schoolNameStr=schoolName.getText().toString().trim();
				zhuanyeStr=zhuanye.getText().toString().trim();
				startStr=edustart.getText().toString().trim();
				endStr=eduend.getText().toString().trim();
				if(cb1.isChecked()){
					oversea="1";
				}
				// The display form is converted for the request. For example, "2015年9月" becomes
				// "2015-9", and "至今" becomes an empty end date.
				if("至今".equals(endStr)){
					endStr="";
				}else{
					endStr=endStr.replace("年", "-");
					endStr=endStr.replace("月", "");
				}
				startStr=startStr.replace("年", "-");
				startStr=startStr.replace("月", "");
				// The checks run in order: school name, then degree code, then start date. The
				// first one that fails shows its error toast, and no request is sent.
				if(!"".equals(schoolNameStr)&&schoolNameStr!=null){
					if(!"".equals(recordStr)&&recordStr!=null){
						// The start date also counts as empty while it still shows the "请选择"
						// placeholder, which after the replacements above is unchanged.
						if(!"".equals(startStr)&&!"请选择".equals(startStr)){
							//调保存接口
							HelpUtils.loading(EducationExperienceActivity.this);
							HttpServiceClient.getInstance().saveEducation(TApplication.getInstance().token, id, startStr, endStr, oversea, schoolNameStr,
									zhuanyeStr, recordStr, childid, new Callback<ResumeStateResult>() {
										@Override
										public void success(ResumeStateResult arg0,Response arg1) {
											HelpUtils.closeLoading();
											// A non-zero code shows the server's message and keeps
											// the screen open, so the user can correct the fields
											// and save again.
											if("0".equals(arg0.getCode())){
												HelpUtils.initImgSuccessToast(EducationExperienceActivity.this, "保存成功");
												// The editor is refreshed before this screen
												// finishes, so the list already reflects the saved
												// entry.
												EditResumeActivity.mInstance.getData();
												EducationExperienceActivity.this.finish();
											}else{
												HelpUtils.initImgErrorToast(EducationExperienceActivity.this, arg0.getMessage());
											}
										}
										@Override
										public void failure(RetrofitError arg0) {
											HelpUtils.closeLoading();
											HelpUtils.initImgErrorToast(EducationExperienceActivity.this, arg0.getMessage());
										}
									});
						}else{
							HelpUtils.initImgErrorToast(EducationExperienceActivity.this, "就读开始时间不能为空");
						}
					}else{
						HelpUtils.initImgErrorToast(EducationExperienceActivity.this, "学历不能为空");
					}
				}else{
					HelpUtils.initImgErrorToast(EducationExperienceActivity.this, "学校不能为空");
				}
			}
		});
		// Unchecking resets the flag to "0". This is why save only ever needs to set "1".
		cb1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					oversea="1";
				}else{
					oversea="0";
				}
			}
		});
		rlrecord.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the degree picker without finishing this screen. The current degree name
				// is stored in TApplication.RECORD.
				HelpUtils.skipActivityNoFinsh(EducationExperienceActivity.this, FristRecordActivity.class);
				TApplication.getInstance().RECORD=degreeStr;
			}
		});
		edustart.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				View view = getWindow().peekDecorView();
				// The soft keyboard is hidden first, so it does not stay on top of the popup
				// anchored at the bottom.
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				SelectEduTime(edustart, 0);
			}
		});
		eduend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏键盘
				View view = getWindow().peekDecorView();
				// Same keyboard hiding as for the start date, so the end-date popup is not
				// covered.
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					
				}
				SelectEduTime(eduend, 1);
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EducationExperienceActivity.this.finish();
			}
		});
	}
	//选择教育时间
	protected void SelectEduTime(final TextView anchor,final int type) {
		// Each call inflates a new wheel layout with new listeners. Only the PopupWindow itself is
		// reused.
		View view = View.inflate(this, R.layout.wheel_date_picker1, null);
		
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added for the month number and subtracted again
		// for the wheel index. For example, March gives 2, then 3, then index 2.
		int norMonth = c.get(Calendar.MONTH);
		
		int curYear =norYear;
		int curMonth = norMonth + 1;
		year = (WheelView1) view.findViewById(R.id.year);
		// The year wheel runs from 1950 to the current year. Its index is the year minus 1950, so
		// 2024 is index 74.
		NumericWheelAdapter1 numericWheelAdapter1 = new NumericWheelAdapter1(this, 1950, norYear);
		numericWheelAdapter1.setLabel(" 年");
		year.setViewAdapter(numericWheelAdapter1);
		
		month = (WheelView2) view.findViewById(R.id.month);
		// The months run from 1 to 12. "%2d" pads single digits with a space, and the cyclic
		// setting lets the wheel wrap from 12 back to 1.
		NumericWheelAdapter1 numericWheelAdapter2=new NumericWheelAdapter1(this, 1, 12, "%2d");
		numericWheelAdapter2.setLabel(" 月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		
		//设置属性
		year.setVisibleItems(7);
		month.setVisibleItems(7);
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		Button ok = (Button) view.findViewById(R.id.set);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button title = (Button)view.findViewById(R.id.button1);
		title.setText("任职时间"); 
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Turns the wheel indexes back into display text. For example, year index 65 and
				// month index 8 give "2015年9月".
				String str=new StringBuilder().append((year.getCurrentItem() + 1950)).append("年").append((month.getCurrentItem() + 1)).append("月").toString();
				// The target field is picked by type, 0 for start and 1 for end. anchor only
				// positions the popup.
				if(type==0){
					edustart.setText(str);
				}else if(1==type){
					eduend.setText(str);
				}
				mpopupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		// The popup is configured only once. Later calls just swap in the new content view and
		// show it again.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		// The popup fills the screen, sits at the bottom of the anchor's window, and is refreshed
		// right after it is shown.
		mpopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
}
