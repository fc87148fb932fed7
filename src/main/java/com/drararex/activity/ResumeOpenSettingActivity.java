/*
 * Loads and edits the user's resume privacy settings, then saves them back: resume and salary
 * visibility, a past-employer blocking flag, and which best reports are shared. getData fills the
 * two visibility labels and their state fields and checks the three boxes from the server
 * response. Two bottom popups switch resume or salary visibility and share one lazily created
 * PopupWindow. Save turns cb1 and cb2 into a comma-separated report list and cb3 into
 * blockpastemployer. It sends the request only once both visibility states are known and closes
 * the screen on success. The list shows three identical rows from SheildingAdapter.
 */
package com.drararex.activity;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Result;
import com.drararex.entity.ResumeSettingResult;
import com.drararex.layout.ListViewForScrollView;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ResumeOpenSettingActivity extends BaseActivity {
	private RelativeLayout back;
	private TextView isOpenResume,isOpenMoney;
	private ListViewForScrollView list;
	private SheildingAdapter adapter;
	private TextView save;
	private CheckBox cb1,cb2,cb3;
	private PopupWindow mpopupWindow;
	private RelativeLayout selectOpenResumem,selectOpenMoney;
	/**
	 * These stay -1 until getData succeeds or the user picks an option in a popup. Save sends
	 * nothing while either is -1.
	 */
	private int resumeState = -1;
	private int moneyState = -1;
	/**
	 * Recomputed from cb3 on every save click before the request, so its -1 start value is never
	 * sent.
	 */
	private int blockpastemployer = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_open_setting);
		setView();
		addListener();
		// Called after setView because the callback writes into the views it binds.
		getData();
	}
	
	private void getData(){
		HttpServiceClient.getInstance().getResumeAccess(TApplication.getInstance().token, new Callback<ResumeSettingResult>() {
			@Override
			public void failure(RetrofitError error) {
				HelpUtils.initImgErrorToast(ResumeOpenSettingActivity.this, error.getMessage());
			}
			@Override
			public void success(ResumeSettingResult result, Response response) {
				if("0".equals(result.getCode())){
					//resume  1:对公司开放 0:仅自己可见
					if(1 == result.getDatas().getResume()){
						isOpenResume.setText("向企业开放");
						resumeState = 1;
					}else{
						isOpenResume.setText("仅自己可见");
						resumeState = 0;
					}
					//salary 1:对公司开放 0:仅自己可见
					if(1 == result.getDatas().getSalary()){
						moneyState = 1;
						isOpenMoney.setText("向企业开放");
					}else{
						moneyState = 0;
						isOpenMoney.setText("仅自己可见");
					}
					//blockpastemployer 1:勾选屏蔽
					if(1 == result.getDatas().getBlockpastemployer()){
						cb3.setChecked(true);
					}else{
						cb3.setChecked(false);
					}
					//bestreport 0 对应 cb1, 1 对应 cb2
					for(int i=0;i<result.getDatas().getBestreport().size();i++){
						if(result.getDatas().getBestreport().get(i).intValue() == 0){
							cb1.setChecked(true);
						}else if(1 == result.getDatas().getBestreport().get(i).intValue()){
							cb2.setChecked(true);
						}
					}
				}
			}
		});
	}
	
	private void setView(){
		save = (TextView)findViewById(R.id.tv_save);
		selectOpenResumem = (RelativeLayout)findViewById(R.id.rl_open_resume);
		selectOpenMoney = (RelativeLayout)findViewById(R.id.rl_open_money);
		cb1 = (CheckBox)findViewById(R.id.cb_1);
		cb2 = (CheckBox)findViewById(R.id.cb_2);
		cb3 = (CheckBox)findViewById(R.id.cb_3);
		isOpenMoney = (TextView)findViewById(R.id.TextView11);
		isOpenResume = (TextView)findViewById(R.id.TextView07);
		back = (RelativeLayout)findViewById(R.id.rl_back);
		list = (ListViewForScrollView)findViewById(R.id.listView1);
		adapter = new SheildingAdapter(this);
		list.setAdapter(adapter);
	}
	
	private void addListener(){
		save.setOnClickListener(new View.OnClickListener() {
			// A field of this anonymous listener; every branch below overwrites it before use, so
			// no value carries over from an earlier click.
			private String bestreport = "";
			@Override
			public void onClick(View v) {
				// Mapping: both boxes give "0,1", only cb1 gives "0", only cb2 gives "1", and
				// neither gives "".
				if(cb1.isChecked()){
					bestreport = "0";
					if(cb2.isChecked()){
						bestreport = "0,1";
					}
				}else if(cb2.isChecked()){
					bestreport = "1";
				}else{
					bestreport = "";
				}
				if(cb3.isChecked()){
					blockpastemployer = 1;
				}else{
					blockpastemployer = 0;
				}
				// The checkbox values are computed first, but nothing is sent and the loading
				// indicator is not shown unless both visibility states are 0 or 1.
				if(-1 == resumeState || -1 == moneyState){
					HelpUtils.initImgErrorToast(ResumeOpenSettingActivity.this, "请选择简历和薪资的公开方式");
					return;
				}
				// The loading indicator is closed in both callbacks, so every request outcome
				// removes it.
				HelpUtils.loading(ResumeOpenSettingActivity.this);
				// Arguments go in this order: token, resume state, salary state, block flag, then
				// the report list string.
				HttpServiceClient.getInstance().setResumeAccess(TApplication.getInstance().token, resumeState, moneyState, blockpastemployer, bestreport, "", new Callback<Result>() {
					@Override
					public void failure(RetrofitError error) {
						HelpUtils.closeLoading();
						HelpUtils.initImgErrorToast(ResumeOpenSettingActivity.this, error.getMessage());
					}
					@Override
					public void success(Result result, Response response) {
						if("0".equals(result.getCode())){
							HelpUtils.initImgSuccessToast(ResumeOpenSettingActivity.this, "保存成功");
							// Only a success code closes the screen; on an error code the user
							// stays with their choices intact and can retry.
							finish();
						}else{
							HelpUtils.initImgErrorToast(ResumeOpenSettingActivity.this, result.getMessage());
						}
						HelpUtils.closeLoading();
					}
				});
			}
		});
		selectOpenResumem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectResume();
			}
		});
		selectOpenMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectMoney();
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
	 * Each option writes moneyState and the label immediately, then dismisses. The confirm button
	 * and outside touches only dismiss, so they keep whatever state was set before.
	 */
	protected void selectMoney() {
		View view = View.inflate(this, R.layout.dialog_open_money, null);
		RelativeLayout all = (RelativeLayout) view.findViewById(R.id.rl_all);
		RelativeLayout my = (RelativeLayout) view.findViewById(R.id.rl_my);
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isOpenMoney.setText("向企业开放");
				moneyState = 1;
				mpopupWindow.dismiss();
			}
		});
		my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isOpenMoney.setText("仅自己可见");
				moneyState = 0;
				mpopupWindow.dismiss();
			}
		});
		
		RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.alert_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.push_bottom_in));
		// Shared with selectResume: whichever popup opens first creates the window and the other
		// reuses it. Only the content view is replaced on each call.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(selectOpenMoney, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
	
	// 选择简历弹出框
	protected void selectResume() {
		// Same flow as selectMoney, but the options write resumeState and isOpenResume, and the
		// popup is anchored on selectOpenResumem.
		View view = View.inflate(this, R.layout.dialog_open_resume, null);
		RelativeLayout all = (RelativeLayout) view.findViewById(R.id.rl_all);
		RelativeLayout my = (RelativeLayout) view.findViewById(R.id.rl_my);
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isOpenResume.setText("向企业开放");
				resumeState = 1;
				mpopupWindow.dismiss();
			}
		});
		my.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resumeState = 0;
				isOpenResume.setText("仅自己可见");
				mpopupWindow.dismiss();
			}
		});
		
		RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.alert_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this,R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,R.anim.push_bottom_in));
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(selectOpenResumem, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
	
	/**
	 * The row count is fixed at 3 and does not depend on any data. Every row looks the same
	 * because getView ignores position.
	 */
	public class SheildingAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		Context c;

		public SheildingAdapter(Context c){
			this.inflater = LayoutInflater.from(c);
			this.c = c;
		}

		@Override
		public int getCount() {
			return 3;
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
			// Inflates a new row on every call and does not reuse convertView, which is affordable
			// only because the count is fixed at three.
			convertView = inflater.inflate(R.layout.item_shielding_company, null);
			return convertView;
		}
		
	}
}
