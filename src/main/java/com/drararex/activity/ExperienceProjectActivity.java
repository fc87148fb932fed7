/*
 * Lets the user edit or delete one project-experience entry. The launching intent supplies the
 * entry's current values and two identifiers, which setView puts into the form, and addListener
 * wires up the buttons. Save checks the fields, rewrites the chosen dates into year-dash-month
 * form and sends them with saveProject. Delete asks for confirmation in a dialog and then calls
 * deleteProject with the same identifiers. Start and end dates come from a year/month wheel popup
 * that writes back into the tapped text view. When the server answers with code "0", the screen
 * closes and EditResumeActivity.mInstance.getData() reloads the resume.
 */
package com.drararex.activity;

import android.app.Dialog;
import android.content.Context;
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
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

/**
 * Form screen for one project entry; the string fields hold the last values read from the intent
 * or the form, and id and childid are passed unchanged to both saveProject and deleteProject.
 */
public class ExperienceProjectActivity extends BaseActivity {
	private RelativeLayout back;
	private EditText projectPosition;
	private EditText companyName;
	private EditText projectName;
	private EditText desc;
	private TextView count;
	private TextView projectStart;
	private TextView projectEnd;
	private TextView save;
	private Button delete;
	private WheelView1 year;
	private WheelView2 month;
	/**
	 * Created on the first date pick and reused afterwards; each later pick only swaps its content
	 * view.
	 */
	private PopupWindow mpopupWindow = null;
	private String projectNameStr = "";
	private String companyNameStr = "";
	private String projectPositionStr = "";
	private String startStr = "";
	private String endStr = "";
	private String descStr = "";
	private String id = "";
	private String childid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_project);
		setView();
		addListener();
	}

	private void setView() {
		// Any extra missing from the intent comes back null; only the end date gets a default
		// below, and the other values go straight to setText.
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		childid = intent.getStringExtra("childid");
		projectNameStr = intent.getStringExtra("projectname");
		companyNameStr = intent.getStringExtra("companyname");
		projectPositionStr = intent.getStringExtra("projectpost");
		startStr = intent.getStringExtra("projectbegin");
		endStr = intent.getStringExtra("projectend");
		descStr = intent.getStringExtra("projectdesc");
		
		delete = (Button) findViewById(R.id.button1);
		projectPosition = (EditText) findViewById(R.id.et_project_position);
		companyName = (EditText) findViewById(R.id.et_company_name);//公司名称
		projectName = (EditText) findViewById(R.id.et_project_name);
		save = (TextView) findViewById(R.id.save);
		desc = (EditText) findViewById(R.id.et_self_description);
		count = (TextView) findViewById(R.id.tv_count);
		projectStart = (TextView) findViewById(R.id.tv_projectstart);
		projectEnd = (TextView) findViewById(R.id.tv_projectend);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		// A missing or empty end date is shown as "至今" (to the present); save turns this label
		// back into an empty end date.
		if("".equals(endStr) || endStr==null){
			endStr = "至今";
			
		}
		projectEnd.setText(endStr);
		projectPosition.setText(projectPositionStr);
		companyName.setText(companyNameStr);
		projectName.setText(projectNameStr);
		desc.setText(descStr);
		projectStart.setText(startStr);
		
	}
		private void addListener() {
			delete.setOnClickListener(new OnClickListener() {
				private Dialog dlg;
				@Override
				public void onClick(View arg0) {
					// A fresh dialog is built on every tap and kept in the field so the three
					// button listeners below can close it.
					dlg = new Dialog(ExperienceProjectActivity.this);
					// Not cancelable, so the back key does not close it; only the dismiss area,
					// the yes button or the no button do.
					dlg.setCancelable(false);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dlg.show();
		            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					Window window = dlg.getWindow();
					window.setContentView(R.layout.tag_delete_resume);
					// The dismiss area and the no button both just close the dialog without
					// contacting the server.
					RelativeLayout dis = (RelativeLayout) window.findViewById(R.id.dismiss);
					Button yes = (Button)window.findViewById(R.id.Button01);
					Button no = (Button)window.findViewById(R.id.alert_confirm);
					dis.setOnClickListener(new OnClickListener() {
		         		public void onClick(View v) {
		         			dlg.cancel();
						}
					});
					yes.setOnClickListener(new OnClickListener() {
		         		public void onClick(View v) {
		         			// The dialog closes before the request starts, and the loading
		         			// indicator stays up until success or failure closes it.
		         			dlg.cancel();
		         			HelpUtils.loading(ExperienceProjectActivity.this);
		         			HttpServiceClient.getInstance().deleteProject(TApplication.getInstance().token, id, childid,new Callback<DeleteResult>() {

								@Override
								public void success(DeleteResult result,
										Response response) {
									HelpUtils.closeLoading();
									// Only code "0" counts as deleted; any other code just hides
									// the loading indicator and leaves the form open.
									if ("0".equals(result.getCode())) {
										HelpUtils.initImgSuccessToast(ExperienceProjectActivity.this, "删除成功");
										ExperienceProjectActivity.this.finish();
										// Reloads the resume screen so the deleted entry
										// disappears there; this relies on that activity having
										// set mInstance.
										EditResumeActivity.mInstance.getData();
								
									}
								}

								@Override
								public void failure(RetrofitError arg0) {
									// Network or parse errors only hide the indicator and show the
									// user no message.
									HelpUtils.closeLoading();
								}
							});
						}
					});
					no.setOnClickListener(new OnClickListener() {
		         		public void onClick(View v) {
		         			dlg.cancel();
						}
					});
					
				}
			});

		
			save.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Values are re-read from the widgets and trimmed, so text made only of spaces
					// counts as empty.
					projectNameStr = projectName.getText().toString().trim();
					companyNameStr = companyName.getText().toString().trim();
					projectPositionStr = projectPosition.getText().toString().trim();
					startStr = projectStart.getText().toString().trim();
					endStr = projectEnd.getText().toString().trim();
					descStr = desc.getText().toString().trim();
					// Checks run in order, and only the first failing field gets an error toast;
					// nothing is sent until all four pass, while the description and end date are
					// optional.
					if("".equals(projectNameStr) || projectNameStr==null){
						HelpUtils.initImgErrorToast(ExperienceProjectActivity.this, "项目名称不能为空");
					}else if("".equals(companyNameStr) || companyNameStr==null){
						HelpUtils.initImgErrorToast(ExperienceProjectActivity.this, "公司名称不能为空");
					}else if("".equals(projectPositionStr) || projectPositionStr==null){
						HelpUtils.initImgErrorToast(ExperienceProjectActivity.this, "项目职务不能为空");
					}else if("".equals(startStr) || "请选择".equals(startStr)){

						HelpUtils.initImgErrorToast(ExperienceProjectActivity.this, "项目开始时间不能为空");
					}else{
						// The "至今" label marks an open-ended project and is sent as an empty end
						// date.
						if("至今".equals(endStr)){
							endStr = "";
						}else{
							// Converts picker text to year-dash-month: "2015年3月" becomes "2015-3月"
							// and then "2015-3"; the month is not zero-padded.
							endStr = endStr.replace("年","-");
							endStr = endStr.replace("月","");
						}
						startStr = startStr.replace("年","-");
						startStr = startStr.replace("月","");
						HelpUtils.loading(ExperienceProjectActivity.this);
						HttpServiceClient.getInstance().saveProject(TApplication.getInstance().token, id, companyNameStr, projectNameStr,
								projectPositionStr, startStr, endStr, descStr, childid, new Callback<ResumeStateResult>() {

									@Override
									public void success(ResumeStateResult result,
											Response response) {
										HelpUtils.closeLoading();
										// As with delete, only code "0" closes the form and
										// refreshes the resume; other codes leave the entered
										// values in place for another try.
										if ("0".equals(result.getCode())) {
											HelpUtils.initImgSuccessToast(ExperienceProjectActivity.this, "保存成功");
											ExperienceProjectActivity.this.finish();
											EditResumeActivity.mInstance.getData();
									
										}
									}

									@Override
									public void failure(RetrofitError arg0) {
										HelpUtils.closeLoading();
									}
								});
					}
					
					
					
				}
			});
		
			desc.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Shows the description's current character count after each change; the
					// length is not capped here.
					ExperienceProjectActivity.this.count.setText(new StringBuilder().append(s.length()).toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			
			projectStart.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Hides the soft keyboard first so it does not cover the picker popup at the
					// bottom of the screen; peekDecorView returns null if the window has no decor
					// view yet.
					View view = getWindow().peekDecorView();
					if (view != null) {
					    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					// Type 0 makes the picker write into the start date and type 1 into the end
					// date.
					SelectProjectTime(projectStart,0);
				}
			});
			projectEnd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					View view = getWindow().peekDecorView();
					if (view != null) {
					    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					SelectProjectTime(projectEnd,1);
				}
			});

			back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ExperienceProjectActivity.this.finish();
				}
			});

		}

		/**
		 * Shows a year/month picker popup at the bottom of the screen. On confirm it writes text
		 * like "2015年3月" into the start view when type is 0, or into the end view when type is 1.
		 * The anchor only positions the popup, and each call replaces the year and month fields
		 * that the confirm listener reads.
		 */
		protected void SelectProjectTime(final TextView anchor, final int type) {

			View view = View.inflate(this, R.layout.wheel_date_picker1, null);
			
			Calendar c = Calendar.getInstance();
			int norYear = c.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so curMonth runs from 1 to 12.
			int norMonth = c.get(Calendar.MONTH);
			final int curYear = norYear;
			final int curMonth = norMonth + 1;

			year = (WheelView1) view.findViewById(R.id.year);
			month = (WheelView2) view.findViewById(R.id.month);
			
			// Year items run from 1950 through the current year, so the item index is year minus
			// 1950; for example, 2015 is index 65.
			NumericWheelAdapter1 numericWheelAdapter1 = new NumericWheelAdapter1(this, 1950, norYear);
			numericWheelAdapter1.setLabel(" 年");
			year.setViewAdapter(numericWheelAdapter1);

			NumericWheelAdapter1 numericWheelAdapter2 = new NumericWheelAdapter1(this, 1, 12, "%2d");
			numericWheelAdapter2.setLabel(" 月");
			month.setViewAdapter(numericWheelAdapter2);
			// Only the month wheel wraps from 12 back to 1; the year wheel stops at both ends.
			month.setCyclic(true);

			year.setVisibleItems(7);
			month.setVisibleItems(7);

			// Both wheels start at the current year and month, whatever date the target view
			// already shows.
			year.setCurrentItem(curYear - 1950);
			month.setCurrentItem(curMonth - 1);
			Button ok = (Button) view.findViewById(R.id.set);
			Button cancel = (Button) view.findViewById(R.id.cancel);
			Button bt_title = (Button) view.findViewById(R.id.button1);
			bt_title.setText("任职时间");
			ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Turns the indexes back into values; for example, year index 65 and month
					// index 2 give "2015年3月", which save later converts.
					String str = (year.getCurrentItem() + 1950) + "年" + (month.getCurrentItem() + 1) + "月";
					if (type == 0) {

						projectStart.setText(str);
					} else if (1 == type) {

						projectEnd.setText(str);
					}
				
					mpopupWindow.dismiss();
				}
			});
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mpopupWindow.dismiss();
				}
			});
			// Fades the new content in each time the picker opens.
			view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
			// The popup is set up only once; being focusable and outside-touchable with a
			// background drawable, it closes when the user taps outside it.
			if (mpopupWindow == null) {
				mpopupWindow = new PopupWindow(this);
				mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
				mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
				mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mpopupWindow.setFocusable(true);
				mpopupWindow.setOutsideTouchable(true);
			}
			mpopupWindow.setContentView(view);
			// The popup fills the screen with bottom gravity, and update applies the new content
			// and settings to the popup now showing.
			mpopupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
			mpopupWindow.update();

		}
}
