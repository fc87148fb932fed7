/*
 * Loads the user's three contact preferences (phone, email and text message) from the server into
 * checkboxes, lets the user toggle them, and saves them back. Each checkbox listener mirrors its
 * box into an int field as 1 or 0, and the save button sends those three ints with the token.
 * Because addListener runs before initData, applying the server values with setChecked also
 * updates the fields whenever a box actually changes state.
 */
package com.drararex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.ContactWayResult;
import com.drararex.entity.Result;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 设置>联系方式
 * 是否接听电话|是否接受email|是否接受短信
 * 
 *
 */
public class ContactActivity extends BaseActivity {

	private RelativeLayout back;
	private CheckBox mobile;
	private CheckBox email;
	private CheckBox msg;
	private TextView save;
	/**
	 * Each state field holds 0 or 1, and the save request sends these fields rather than reading
	 * the checkboxes.
	 */
	private int mobileState=0;//是否接听电话0：不接听  1：接听
	private int emailState=0;//是否接受email0：不接受  1：接受
	private int msgState=0;//是否接受短信0：不接受  1：接受
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		setView();
		addListener();
		initData();
	}
	/**
	 * 获取设置
	 */
	private void initData() {
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getContactWay(
				TApplication.getInstance().token,
				new Callback<ContactWayResult>() {

					@Override
					public void success(ContactWayResult result,
							Response arg1) {
						if ("0".equals(result.getCode())) {
							// A server value of 1 checks the box; any other value unchecks it.
							if (1==result.getDatas().getPhone()) {
								mobile.setChecked(true);
							}else {
								mobile.setChecked(false);
							}
							if (1==result.getDatas().getMail()) {
								email.setChecked(true);
							}else {
								email.setChecked(false);
							}
							if (1==result.getDatas().getMessage()) {
								msg.setChecked(true);
							}else {
								msg.setChecked(false);
							}
						}
						// Both callbacks close the loading indicator; on failure the boxes keep
						// their current state.
						HelpUtils.closeLoading();
					}

					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.closeLoading();
					}
				});
	}

	private void setView() {
		mobile = (CheckBox) findViewById(R.id.cb_mobile);
		email = (CheckBox) findViewById(R.id.cb_email);
		msg = (CheckBox) findViewById(R.id.cb_message);
		save = (TextView) findViewById(R.id.tv_sava);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HelpUtils.loading(ContactActivity.this);
				// Sends the three mirrored ints. On code "0" it shows a toast and closes the
				// screen; otherwise only the loading indicator closes and the screen stays open.
				HttpServiceClient.getInstance().setContactWay(
						TApplication.getInstance().token,
						mobileState, 
						emailState, 
						msgState,
						new Callback<Result>() {

							@Override
							public void success(Result result,
									Response arg1) {
								if ("0".equals(result.getCode())) {
									HelpUtils.initImgSuccessToast(
											ContactActivity.this, "保存成功");
									finish();
								}
								HelpUtils.closeLoading();
							}

							@Override
							public void failure(RetrofitError arg0) {
								HelpUtils.closeLoading();
							}
						});
			}
		});
		// Keeps mobileState in step with the box: checked gives 1 and unchecked gives 0. The email
		// and text message boxes follow the same rule.
		mobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean flag) {
				if (flag) {
					mobileState=1;
				}else {
					mobileState=0;
				}
			}
		});
		email.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean flag) {
				if (flag) {
					emailState=1;
				}else {
					emailState=0;
				}
			}
		});
		msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean flag) {
				if (flag) {
					msgState=1;
				}else {
					msgState=0;
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();			}
		});
	}

}
