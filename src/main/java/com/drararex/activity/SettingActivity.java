/*
 * Settings screen. It shows the stored username, opens other screens from its rows, clears the
 * image caches and logs out. setView binds every row and must run before addListener, which sets a
 * click handler on each row. Logout clears the saved token, opens the login screen, and closes
 * both this screen and the home screen.
 */
package com.drararex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.service.BaseActivity;
import com.drararex.utils.HelpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingActivity extends BaseActivity{

	private RelativeLayout back;
	private RelativeLayout aboutus;
	private RelativeLayout clear;
	private RelativeLayout agreement;
	private Button exit;
	private RelativeLayout feedback;
	private RelativeLayout setMsg;
	private RelativeLayout mobileVal;
	/**
	 * Public static, so this phone label can be reached from outside this activity by class name.
	 */
	public static TextView phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setView();
		addListener();
	}
	private void setView(){
		agreement=(RelativeLayout)findViewById(R.id.rl_user_agreement);
		phone=(TextView)findViewById(R.id.TextView07);
		// Reads "username" from the "userInfo" preferences, the same store whose "token" entry
		// logout clears.
		phone.setText(HelpUtils.getStringValue("userInfo", "username", this));
		exit=(Button)findViewById(R.id.button1);
		back=(RelativeLayout)findViewById(R.id.rl_back);
		aboutus=(RelativeLayout)findViewById(R.id.rl_aboutus);
		clear=(RelativeLayout)findViewById(R.id.rl_clear);
		feedback=(RelativeLayout)findViewById(R.id.rl_feedback);
		setMsg=(RelativeLayout)findViewById(R.id.rl_setmsg);
		mobileVal=(RelativeLayout)findViewById(R.id.rl_mobile_val);
	}
	private void addListener(){
		
		agreement.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SettingActivity.this, UserAgreementActivity.class);
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The token is overwritten with an empty string rather than removed, and the other
				// "userInfo" entries such as username stay as they are.
				HelpUtils.setStringValue("userInfo", "token", "", SettingActivity.this);
				HelpUtils.skipActivityFinsh(SettingActivity.this, LoginActivity.class);
				// The home screen is also finished through its static instance, so logging out
				// closes it as well as this screen.
				HomePageActivity.getInstance().finish();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		aboutus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SettingActivity.this, AboutUsActivity.class);
			}
		});
		clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the memory and the disc caches of the shared ImageLoader are cleared, and
				// then a success toast is shown.
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiscCache();
				HelpUtils.initImgSuccessToast(SettingActivity.this,"缓存清除成功");
			}
		});
		feedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SettingActivity.this, FeedBackActivity.class);
			}
		});
		setMsg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SettingActivity.this, MessageSettingActivity.class);
			}
		});
		// Opens mobile validation.
		mobileVal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(SettingActivity.this, MobileValidationActivity.class);
			}
		});
	}

}
