/*
 * Loads and edits three on/off notification settings. The three int fields start at -1 until
 * values arrive; getState fills them from the server and sets each box. Each box listener writes
 * its own field and then sends all three values through update. The request in getState is issued
 * before addListener runs, but the reply is delivered later on the main thread, by which time the
 * listeners are in place.
 */
package com.drararex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.drararex.entity.GetMessageSettingResult;
import com.drararex.entity.Result;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MessageSettingActivity extends BaseActivity{
	private RelativeLayout back;
	private CheckBox update;
	private CheckBox hrmsg;
	private CheckBox news;
	/**
	 * -1 means the value has not been received yet.
	 */
	private int intupdate = -1;
	private int inthrmsg = -1;
	private int intnews = -1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_setting);
		setView();
		getState();
		addListener();
	}
	private void getState() {
		HttpServiceClient.getInstance().getMsgSettingState(TApplication.getInstance().token, new Callback<GetMessageSettingResult>() {

			@Override
			public void success(GetMessageSettingResult result, Response arg1) {
				// A code other than "0", or missing datas, changes nothing and shows no message,
				// so all three fields stay at -1.
				if("0".equals(result.getCode())&&result.getDatas()!=null){
					intupdate = result.getDatas().getApplystate();
					inthrmsg = result.getDatas().getHrmsg();
					intnews = result.getDatas().getNews();
					// Any nonzero value checks the box: if the server sends 2, the box is checked,
					// and toggling it off and on again stores 1. Because setChecked runs a box's
					// listener when its state changes, a box that flips here also sends the
					// just-loaded values through update.
					if (intupdate == 0) {
						update.setChecked(false);
					} else {
						update.setChecked(true);
					}
					if (inthrmsg == 0) {
						hrmsg.setChecked(false);
					} else {
						hrmsg.setChecked(true);
					}
					if (intnews == 0) {
						news.setChecked(false);
					} else {
						news.setChecked(true);
					}
					
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.initImgErrorToast(MessageSettingActivity.this, arg0.getMessage());
			}
		});
	}

	private void setView() {
		update = (CheckBox) findViewById(R.id.check_update);
		hrmsg = (CheckBox) findViewById(R.id.check_hrmsg);
		news = (CheckBox) findViewById(R.id.check_news);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Each toggle sends all three values, so nothing is sent while one was never loaded.
				if (arg1 == true) {
					// A checked box maps to 1 and an unchecked box to 0.
					intupdate = 1;
				} else {
					intupdate = 0;
				}
				update(intupdate, inthrmsg, intnews);
			}
		});
		hrmsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1 == true) {
					inthrmsg = 1;
				} else {
					inthrmsg = 0;
				}
				update(intupdate, inthrmsg, intnews);
			}
		});
		news.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if (arg1 == true) {
					intnews = 1;
				} else {
					intnews = 0;
				}
				update(intupdate, inthrmsg, intnews);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Nothing is shown on success; a refusal or failure shows its message.
	 */
	protected void update(int intupdate2, int inthrmsg2, int intnews2) {
		if (intupdate2 == -1 || inthrmsg2 == -1 || intnews2 == -1) {
			return;
		}
		// All three values are sent together with the token in one request.
		HttpServiceClient.getInstance().setMsgSettingState(TApplication.getInstance().token, intupdate2, inthrmsg2, intnews2, new Callback<Result>() {
			
			@Override
			public void success(Result result, Response arg1) {
				if (!"0".equals(result.getCode())) {
					HelpUtils.initImgErrorToast(MessageSettingActivity.this, result.getMessage());
				}
			}
			
			@Override
			public void failure(RetrofitError arg0) {
				HelpUtils.initImgErrorToast(MessageSettingActivity.this, arg0.getMessage());
			}
		});
	}

}
