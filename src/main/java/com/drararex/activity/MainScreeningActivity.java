/*
 * Presents the job search filters and applies them to the job list. Each filter row launches a
 * separate selection activity through HelpUtils. The row labels are filled when the screen is
 * created from the MAIN_SEARCH_* fields of the TApplication singleton. Those fields hold each
 * criterion's display text and a matching code. Reset empties the shared fields and the labels. Ok
 * makes the JobActivity instance reload from start 0, then recolours its filter icons and labels
 * depending on whether any criterion is set. Dismiss and back only finish this screen.
 */
package com.drararex.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.service.BaseActivity;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

public class MainScreeningActivity extends BaseActivity {
	private Button dis;//dismis
	private RelativeLayout reset;
	private RelativeLayout selectMatchAbove;
	/**
	 * The label views are public static, so they can be reached without this instance; setView
	 * reassigns them each time the screen is created.
	 */
	public static TextView tMatchAbove;
	private RelativeLayout selectSendTime;
	public static TextView tSendTime;
	private RelativeLayout selectWorkType;
	public static TextView tWorkType;
	public static TextView tMoney;
	private RelativeLayout selectMoney;
	public static TextView tRecord;
	private RelativeLayout selectFristRecord;
	public static TextView tExper;
	private RelativeLayout selectexper;
	private RelativeLayout ok;
	public static TextView tJob;
	private RelativeLayout selectJob;
	public static TextView tIntustry;
	private RelativeLayout selectIndustry;
	public static TextView tCity;
	private RelativeLayout selectCity;
	private RelativeLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screening);
		// setView must run before addListener, because the listeners are attached to the views it
		// looks up; in the other order those fields would still be null.
		setView();
		addListener();
	}
	
	private void  setView(){
		dis = (Button) findViewById(R.id.btn_dissmiss);
		reset = (RelativeLayout) findViewById(R.id.rl_reset);
		selectMatchAbove=(RelativeLayout) findViewById(R.id.rl_matchabove);
		tMatchAbove=(TextView) findViewById(R.id.tv_matchabove);
		
		selectSendTime = (RelativeLayout) findViewById(R.id.rl_sendtime);
		tSendTime=(TextView) findViewById(R.id.tv_sendtime);
		
		selectWorkType = (RelativeLayout) findViewById(R.id.rl_worktype);
		tWorkType=(TextView) findViewById(R.id.tv_worktype);
		tMoney=(TextView) findViewById(R.id.tv_money);
		selectMoney=(RelativeLayout) findViewById(R.id.rl_want_money);
		tRecord=(TextView) findViewById(R.id.tv_record);
		selectFristRecord=(RelativeLayout) findViewById(R.id.rl_frist_record);
		tExper=(TextView) findViewById(R.id.tv_exper);
		selectexper = (RelativeLayout) findViewById(R.id.rl_jingyan);
		ok = (RelativeLayout) findViewById(R.id.ok);
		tJob=(TextView)findViewById(R.id.TextView05);
		selectJob=(RelativeLayout) findViewById(R.id.RelativeLayout02);
		tIntustry=(TextView)findViewById(R.id.TextView011);
		selectIndustry=(RelativeLayout) findViewById(R.id.rl_industry);
		tCity=(TextView) findViewById(R.id.tv_city);
		selectCity=(RelativeLayout) findViewById(R.id.select_city);
		
		// Labels show the stored display texts, not the codes, so selections already held in
		// TApplication appear again when the screen reopens.
		tCity.setText(TApplication.getInstance().MAIN_SEARCH_ADDRESS);
		tMatchAbove.setText(TApplication.getInstance().MAIN_SEARCH_MATCHABOVE);
		tIntustry.setText(TApplication.getInstance().MAIN_SEARCH_INDUSTRY);
		tJob.setText(TApplication.getInstance().MAIN_SEARCH_JOB);
		tExper.setText(TApplication.getInstance().MAIN_SEARCH_EXPER);
		tRecord.setText(TApplication.getInstance().MAIN_SEARCH_RECORD);
		tMoney.setText(TApplication.getInstance().MAIN_SEARCH_MONEY);
		tWorkType.setText(TApplication.getInstance().MAIN_SEARCH_WORKTYPE);
		tSendTime.setText(TApplication.getInstance().MAIN_SEARCH_SENDTIME);
		
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}
	
	private void addListener(){
		dis.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MainScreeningActivity.this.finish();
			}
		});
		
		reset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reset only clears the shared criteria and labels; the job list is not reloaded
				// until ok is pressed. Dismissing after a reset therefore leaves the list as it
				// was, while the criteria are already empty.
				clear();
			}
		});
		
		selectMatchAbove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No result is read back from the pickers here; the labels are only refreshed in
				// setView, when this activity is created.
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, SelectMatchAboveActivity.class);
			}
		});
		selectSendTime.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, SelectSendTimeActivity.class);
				
			}
		});
		
		selectWorkType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, SelectWorkTypeActivity.class);
				
			}
		});
		
		selectMoney.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, WantHowMuchMoneyActivity.class);
			}
		});
		
		selectFristRecord.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, FristRecordActivity.class);
				
			}
		});
		
		selectexper.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, SelectExperienceActivity.class);
			}
		});
		
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The JobActivity instance's start field is set to 0 before the reload. A
				// clickState of 1 selects getNewJobData; any other value selects getSuggestJobs.
				JobActivity.getInstance().start = 0;
				if(1==JobActivity.clickState){
					JobActivity.getInstance().getNewJobData();
				}else{
					JobActivity.getInstance().getSuggestJobs();
				}
				// The reload above runs whether or not any filter is set. This test treats the
				// filters as unset only when all nine values are empty. Address and match-above
				// are checked by their codes, the others by display text. For example, if only
				// MAIN_SEARCH_JOB is non-empty the test fails, and the active icon and #73e0dc
				// text are applied below.
				if( "".equals(TApplication.getInstance().MAIN_SEARCH_ADDRESS_CODE)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_JOB)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_EXPER)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_RECORD)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_MONEY)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_WORKTYPE)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_MATCHABOVE_CODE)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_SENDTIME)
						&&"".equals(TApplication.getInstance().MAIN_SEARCH_INDUSTRY)){//全都没选的情况下
					// With nothing selected, both the selectIcon/selectScreen and
					// topSelectIcon/topSelectScreen pairs go back to nav_icon and white text.
					JobActivity.getInstance().selectIcon.setBackgroundResource(R.drawable.nav_icon);
					JobActivity.getInstance().selectScreen.setTextColor(Color.parseColor("#ffffff"));
					JobActivity.getInstance().topSelectIcon.setBackgroundResource(R.drawable.nav_icon);
					JobActivity.getInstance().topSelectScreen.setTextColor(Color.parseColor("#ffffff"));
					MainScreeningActivity.this.finish();//结束自己
					// Returning here skips the highlight code below.
					return;
				}
				// At least one criterion is set, so both icon and label pairs get the active icon
				// and accent colour.
				JobActivity.getInstance().selectIcon.setBackgroundResource(R.drawable.job_home_select_icon_b);
				JobActivity.getInstance().selectScreen.setTextColor(Color.parseColor("#73e0dc"));
				JobActivity.getInstance().topSelectIcon.setBackgroundResource(R.drawable.job_home_select_icon_b);
				JobActivity.getInstance().topSelectScreen.setTextColor(Color.parseColor("#73e0dc"));
				MainScreeningActivity.this.finish();//结束自己
				
			}
		});
		selectJob.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, GetJobListAActivity.class);
			}
		});
		
		selectIndustry.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, SelectIndustryActivity.class);
			}
		});
		
		selectCity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MainScreeningActivity.this, SelectCityActivity.class);
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainScreeningActivity.this.finish();
			}
		});
		
	}

	/**
	 * Empties every label and both the display text and the code of each criterion in
	 * TApplication. After this the nine values checked by ok are all empty, so ok takes its unset
	 * branch.
	 */
	protected void clear() {
		tCity.setText("");
		tIntustry.setText("");
		tJob.setText("");
		tExper.setText("");
		tRecord.setText("");
		tMoney.setText("");
		tWorkType.setText("");
		tSendTime.setText("");
		tMatchAbove.setText("");
		
		TApplication.getInstance().MAIN_SEARCH_ADDRESS_CODE="";
		TApplication.getInstance().MAIN_SEARCH_ADDRESS="";
		TApplication.getInstance().MAIN_SEARCH_INDUSTRY="";
		TApplication.getInstance().MAIN_SEARCH_INDUSTRY_CODE="";
		TApplication.getInstance().MAIN_SEARCH_JOB="";
		TApplication.getInstance().MAIN_SEARCH_JOB_CODE="";
		TApplication.getInstance().MAIN_SEARCH_EXPER="";
		TApplication.getInstance().MAIN_SEARCH_EXPER_CODE="";
		TApplication.getInstance().MAIN_SEARCH_RECORD="";
		TApplication.getInstance().MAIN_SEARCH_RECORD_CODE="";
		TApplication.getInstance().MAIN_SEARCH_MONEY="";
		TApplication.getInstance().MAIN_SEARCH_MONEY_CODE="";
		TApplication.getInstance().MAIN_SEARCH_WORKTYPE="";
		TApplication.getInstance().MAIN_SEARCH_WORKTYPE_CODE="";
		TApplication.getInstance().MAIN_SEARCH_SENDTIME="";
		TApplication.getInstance().MAIN_SEARCH_SENDTIME_CODE="";
		TApplication.getInstance().MAIN_SEARCH_MATCHABOVE_CODE="";
		TApplication.getInstance().MAIN_SEARCH_MATCHABOVE="";
	}
}
