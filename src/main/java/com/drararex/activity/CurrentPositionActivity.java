/*
 * A profile editing screen for the user's current position, with one form for students and another
 * for working users; the title passed in at launch picks which form is shown. Choices come from
 * other selection screens or from a bottom year-wheel popup, and each year picker writes its
 * result both to a public static label and to a static field in TApplication. On save, the request
 * parameters are read from those TApplication fields, not from the labels, and sent through one of
 * two HttpServiceClient calls. A success code refreshes PeoplePostMatchActivity and closes this
 * screen. The three year pickers share one lazily created PopupWindow.
 */
package com.drararex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Result;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.drararex.wheel.NumericWheelAdapter;
import com.drararex.wheel.WheelView;
import com.tendcloud.tenddata.TCAgent;

import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CurrentPositionActivity extends BaseActivity {
	private EditText pro;
	private TextView save;
	/**
	 * Public static so other classes can reach these labels; each holds the view of whichever
	 * instance last ran setView.
	 */
	public static TextView workRecord;
	private RelativeLayout selectWorkRecord;
	public static TextView workYear;
	private RelativeLayout selectWorkYear;
	public static TextView workCity;
	private RelativeLayout selectWorkCity;
	public static TextView industry;
	private RelativeLayout selectIndustry;
	public static TextView studentCity;// 期望工作地
	private RelativeLayout selectStudentCity;
	public static TextView record;
	private RelativeLayout selectRecord;
	public static TextView tvOutSchoolYear;
	public static TextView tvInSchoolYear;
	private RelativeLayout selecttvInSchoolYear;
	private RelativeLayout selectOutYear;
	public static LinearLayout student;
	public static LinearLayout work;
	/**
	 * Static, so the value written in onCreate outlives this instance and is shared by every
	 * instance; the save handler re-reads it at click time to choose the request.
	 */
	public static String titleStr = "";
	private String nameStr = "";
	public static TextView name;
	private RelativeLayout selectJob;
	private RelativeLayout back;
	/**
	 * Created by whichever year picker opens first, then reused by all three; each picker swaps in
	 * its own content view.
	 */
	private PopupWindow mpopupWindow;

	@Override
	protected void onResume() {
		// TCAgent start and end use the same page label, so onResume and onPause stay paired.
		TCAgent.onPageStart(this, "修改当前职位");
		super.onResume();
	}

	@Override
	protected void onPause() {
		TCAgent.onPageEnd(this, "修改当前职位");
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_now_job_for_student);
		Intent intent = getIntent();
		// Both extras must be read before setView, which copies nameStr into the name label and
		// tests titleStr to pick the form.
		nameStr = intent.getStringExtra("name");
		titleStr = intent.getStringExtra("title");
		setView();
		addListener();
	}

	private void setView() {
		pro = (EditText) findViewById(R.id.editText1);
		save = (TextView) findViewById(R.id.tv_save);
		workRecord = (TextView) findViewById(R.id.TextView26);
		selectWorkRecord = (RelativeLayout) findViewById(R.id.RelativeLayout07);
		workYear = (TextView) findViewById(R.id.TextView19);
		selectWorkYear = (RelativeLayout) findViewById(R.id.rl_work_year);
		workCity = (TextView) findViewById(R.id.TextView17);
		selectWorkCity = (RelativeLayout) findViewById(R.id.rl_select_work_city);
		industry = (TextView) findViewById(R.id.TextView20);
		selectIndustry = (RelativeLayout) findViewById(R.id.rl_select_industry);
		studentCity = (TextView) findViewById(R.id.TextView02);
		selectStudentCity = (RelativeLayout) findViewById(R.id.rl_city);
		record = (TextView) findViewById(R.id.TextView07);
		selectRecord = (RelativeLayout) findViewById(R.id.rl_record);
		tvOutSchoolYear = (TextView) findViewById(R.id.TextView09);
		tvInSchoolYear = (TextView) findViewById(R.id.TextView11);
		selecttvInSchoolYear = (RelativeLayout) findViewById(R.id.rl_stady_year);
		selectOutYear = (RelativeLayout) findViewById(R.id.rl_out_year);
		student = (LinearLayout) findViewById(R.id.ll_student);
		work = (LinearLayout) findViewById(R.id.ll_work);
		name = (TextView) findViewById(R.id.TextView13);
		name.setText(nameStr);
		selectJob = (RelativeLayout) findViewById(R.id.rl_selectjob);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		// The literal is the receiver, so a missing "title" extra (null) does not throw and falls
		// through to the working form.
		if ("学生".equals(titleStr)) {
			student.setVisibility(View.VISIBLE);
			work.setVisibility(View.GONE);
		} else {
			student.setVisibility(View.GONE);
			work.setVisibility(View.VISIBLE);
		}
	}

	private void addListener() {
		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed text is stored for both forms, though only the student request reads
				// it back.
				TApplication.STUDENT_PRO = pro.getText().toString().trim();
				if ("学生".equals(titleStr)) {
					HelpUtils.loading(CurrentPositionActivity.this);
					HttpServiceClient.PSApiInterface apiInterface = HttpServiceClient
							.getInstance();
					String token = TApplication.token;
					String studentJOB = TApplication.STUDENT_JOB_CODE;
					String inyear = TApplication.STUDENT_IN_YEAR;
					String outyear = TApplication.STUDENT_OUT_YEAR;
					String studentRecord = TApplication.STUDENT_RECORD;
					String SPro = TApplication.STUDENT_PRO;
					String studentAddress = TApplication.STUDENT_ADDRESS;
					// The callback runs after the network call returns, so the loading indicator
					// opened above stays up until success or failure closes it.
					apiInterface.saveStudentInfo(token, studentJOB, inyear,
							outyear, studentRecord, SPro, studentAddress,
							new Callback<Result>() {

								@Override
								public void success(Result result,
										Response arg1) {
									// The result code is compared as a string; only "0" counts as
									// saved, and anything else shows the server's message while
									// the screen stays open.
									if ("0".equals(result.getCode())) {
										HelpUtils.initImgSuccessToast(
												CurrentPositionActivity.this,
												"保存成功");
										// The other screen reloads its data before this one
										// finishes, so it shows the values just saved.
										PeoplePostMatchActivity.getInstance()
												.getData();
										CurrentPositionActivity.this.finish();
									} else {
										HelpUtils.initImgErrorToast(
												CurrentPositionActivity.this,
												result.getMessage());
									}
									// Runs after both the success and the error-code branches, so
									// the loading indicator closes either way.
									HelpUtils.closeLoading();
								}

								@Override
								public void failure(RetrofitError error) {
									// The student branch shows a fixed message asking for complete
									// information instead of the error's own text.
									HelpUtils.closeLoading();
									HelpUtils
											.initImgErrorToast(
													CurrentPositionActivity.this,
													"需要填写完整信息");

								}
							});
				} else {
					HelpUtils.loading(CurrentPositionActivity.this);
					HttpServiceClient.PSApiInterface apiInterface = HttpServiceClient
							.getInstance();
					String token = TApplication.token;
					// Working-user parameters are the TApplication values; the year comes from
					// selectWorkYear, and the rest are read as they stand at click time.
					String firstPositionCode = TApplication.WORK_NOW_POSITION;
					String workIndustryCode = TApplication.WORK_INDUSTRY;
					String workAddressCode = TApplication.WORK_CITY;
					String wYear = TApplication.WORK_FRISTJOB_TIME;
					String wRecod = TApplication.WORK_FRIST_RECORD;
					apiInterface.setCurrentJob(token, firstPositionCode,
							workIndustryCode, workAddressCode, wYear, wRecod,
							new Callback<Result>() {

								@Override
								public void success(Result result,
										Response arg1) {
									if ("0".equals(result.getCode())) {
										HelpUtils.initImgSuccessToast(
												CurrentPositionActivity.this,
												"保存成功");
										PeoplePostMatchActivity.getInstance()
												.getData();
										CurrentPositionActivity.this.finish();
									} else {
										HelpUtils.initImgErrorToast(
												CurrentPositionActivity.this,
												result.getMessage());
									}
									HelpUtils.closeLoading();
								}

								@Override
								public void failure(RetrofitError error) {
									HelpUtils.closeLoading();
									HelpUtils.initImgErrorToast(
											CurrentPositionActivity.this,
											error.getMessage());
								}
							});
				}

			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CurrentPositionActivity.this.finish();
			}
		});

		// 最高学历

		selectWorkRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(CurrentPositionActivity.this,
						FristRecordActivity.class);
			}
		});

		// 从业年份

		selectWorkYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectWorkYear();

			}

		});

		// 工作地点

		selectWorkCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(CurrentPositionActivity.this,
						SelectCityActivity.class);

			}
		});

		// 选择意向行业

		selectIndustry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(CurrentPositionActivity.this,
						SelectIndustryActivity.class);

			}
		});

		// 期望工作地

		selectStudentCity.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(CurrentPositionActivity.this,
						SelectCityActivity.class);

			}
		});

		selectRecord.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(CurrentPositionActivity.this,
						FristRecordActivity.class);

			}
		});

		// 学生 毕业年份
		selectOutYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectOutSchoolYear();

			}
		});

		// 学生 入学年份

		selecttvInSchoolYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SelecttvInSchoolYear();

			}
		});

		// 跳转职位选择

		selectJob.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CurrentPositionActivity.this,
						GetJobListAActivity.class);
				// The extra "state" with value 2 goes to the job list screen for it to read.
				intent.putExtra("state", 2);
				startActivity(intent);
			}
		});
		// A View keeps only one click listener, so this replaces the one set on back earlier; both
		// just finish the activity.
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CurrentPositionActivity.this.finish();
			}
		});

	}

	/**
	 * Assigned on each selectWorkYear call and read later by the set button's listener, which
	 * reads this field rather than a local.
	 */
	private WheelView workYearView;

	/**
	 * Inflates a fresh picker layout, fills its wheel with years from 1950 to the current year,
	 * and shows it at the bottom of the screen. Confirming writes the year to workYear and
	 * TApplication.WORK_FRISTJOB_TIME, and cancelling only dismisses.
	 */
	protected void selectWorkYear() {
		View view = View.inflate(this, R.layout.datapick, null);
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		workYearView = (WheelView) view.findViewById(R.id.year);
		initYears1(y);
		// Wheel index 0 is 1950, so the current year sits at index y - 1950, and the wheel opens
		// on the current year, not the last value picked.
		workYearView.setCurrentItem(y - 1950);
		workYearView.setVisibleItems(7);
		Button set = (Button) view.findViewById(R.id.set);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button t = (Button) view.findViewById(R.id.button1);
		t.setText("从业年份");
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reverses the index mapping: index 0 gives "1950" and index 1 gives "1951".
				String year = (workYearView.getCurrentItem() + 1950) + "";
				workYear.setText(year + "年");
				// The stored value is the bare year digits; the "年" suffix is only added to the
				// label.
				TApplication.WORK_FRISTJOB_TIME = year;
				mpopupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		// The whole popup fades in while its inner layout slides up from the bottom.
		view.startAnimation(AnimationUtils.loadAnimation(CurrentPositionActivity.this, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(CurrentPositionActivity.this, R.anim.push_bottom_in));
		
		// Only the first picker to open sets the size and flags; later calls keep those settings
		// and change only the content.
		if (this.mpopupWindow == null) {
			this.mpopupWindow = new PopupWindow(this);
			this.mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			this.mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			// PopupWindow needs a background drawable to react to outside touches and the Back
			// key, which setOutsideTouchable relies on.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.mpopupWindow.setFocusable(true);
			this.mpopupWindow.setOutsideTouchable(true);
		}
		// Replaced on every call, so the same window shows whichever picker was opened last.
		this.mpopupWindow.setContentView(view);
		// The anchor view only supplies the window token; Gravity.BOTTOM with zero offsets pins
		// the popup to the bottom of the screen.
		this.mpopupWindow.showAtLocation(selectWorkYear,
				Gravity.BOTTOM, 0, 0);
		this.mpopupWindow.update();
	}

	/**
	 * Same flow as selectWorkYear, but it drives outSchoolYearView and writes the graduation year
	 * to tvOutSchoolYear and TApplication.STUDENT_OUT_YEAR.
	 */
	protected void SelectOutSchoolYear() {

		View view = View.inflate(this, R.layout.datapick, null);
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		outSchoolYearView = (WheelView) view.findViewById(R.id.year);
		initYears(y);
		outSchoolYearView.setCurrentItem(y - 1950);
		outSchoolYearView.setVisibleItems(7);
		Button set = (Button) view.findViewById(R.id.set);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button t = (Button) view.findViewById(R.id.button1);
		t.setText("毕业年份");
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index plus 1950 gives the chosen year, as in the work-year picker.
				String year = (outSchoolYearView.getCurrentItem() + 1950) + "";
				tvOutSchoolYear.setText(year + "年");
				TApplication.STUDENT_OUT_YEAR = year;
				mpopupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(CurrentPositionActivity.this, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(CurrentPositionActivity.this, R.anim.push_bottom_in));
		
		if (this.mpopupWindow == null) {
			this.mpopupWindow = new PopupWindow(this);
			this.mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			this.mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.mpopupWindow.setFocusable(true);
			this.mpopupWindow.setOutsideTouchable(true);
		}
		this.mpopupWindow.setContentView(view);
		this.mpopupWindow.showAtLocation(selectOutYear,
				Gravity.BOTTOM, 0, 0);
		this.mpopupWindow.update();
	}

	/**
	 * The adapter range 1950..y is inclusive, so the wheel has y - 1950 + 1 items and its last
	 * index is y - 1950, the index the caller selects. The label suffix is set on the adapter.
	 */
	private void initYears1(int y) {
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				CurrentPositionActivity.this, 1950, y);
		numericWheelAdapter1.setLabel(" 年");
		workYearView.setViewAdapter(numericWheelAdapter1);
	}

	/**
	 * Same year range as initYears1, but it fills inSchoolyearView, so SelecttvInSchoolYear must
	 * assign that field before calling it.
	 */
	private void initYear(int y) {
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				CurrentPositionActivity.this, 1950, y);
		numericWheelAdapter1.setLabel(" 年");
		inSchoolyearView.setViewAdapter(numericWheelAdapter1);
	}

	/**
	 * Fills outSchoolYearView, which SelectOutSchoolYear assigns just before this call.
	 */
	private void initYears(int y) {
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				CurrentPositionActivity.this, 1950, y);
		numericWheelAdapter1.setLabel(" 年");
		outSchoolYearView.setViewAdapter(numericWheelAdapter1);
	}

	/**
	 * Like workYearView, these are replaced on each picker call and read by the matching set
	 * listener.
	 */
	private WheelView outSchoolYearView;
	private WheelView inSchoolyearView;

	/**
	 * Enrollment-year picker: same layout, range and shared popup as the other two. Confirming
	 * writes the year to tvInSchoolYear and TApplication.STUDENT_IN_YEAR.
	 */
	protected void SelecttvInSchoolYear() {
		View view = View.inflate(this, R.layout.datapick, null);
		Calendar calendar = Calendar.getInstance();
		int y = calendar.get(Calendar.YEAR);
		inSchoolyearView = (WheelView) view.findViewById(R.id.year);
		initYear(y);
		inSchoolyearView.setCurrentItem(y - 1950);
		inSchoolyearView.setVisibleItems(7);
		Button set = (Button) view.findViewById(R.id.set);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		Button t = (Button) view.findViewById(R.id.button1);
		t.setText("入学年份");
		set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read through the field at click time, so it sees the wheel assigned in this
				// call.
				String year = (inSchoolyearView.getCurrentItem() + 1950) + "";
				tvInSchoolYear.setText(year + "年");
				TApplication.STUDENT_IN_YEAR = year;
				mpopupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(CurrentPositionActivity.this, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(CurrentPositionActivity.this, R.anim.push_bottom_in));
		
		if (this.mpopupWindow == null) {
			this.mpopupWindow = new PopupWindow(this);
			this.mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			this.mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			this.mpopupWindow.setFocusable(true);
			this.mpopupWindow.setOutsideTouchable(true);
		}
		// Swaps this picker's view into the shared window; dismissing from set or cancel hides the
		// same window.
		this.mpopupWindow.setContentView(view);
		this.mpopupWindow.showAtLocation(selecttvInSchoolYear,
				Gravity.BOTTOM, 0, 0);
		this.mpopupWindow.update();
	}
}
