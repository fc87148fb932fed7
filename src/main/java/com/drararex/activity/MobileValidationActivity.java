/*
 * Binds a new phone number to the account using a verification code. The get-code button checks
 * the number, asks the server to send a code and, on success, starts a 60-second TimeCount that
 * keeps the button disabled. The confirm button sends the entered code along with the number saved
 * at that click. On success the number is stored, written into SettingActivity's phone view, and
 * the screen closes. A loading dialog is opened before each request and closed on every outcome.
 */
package com.drararex.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.drararex.entity.Result;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MobileValidationActivity extends BaseActivity {

	/**
	 * Holds the number from the last get-code click; the confirm request sends this value, not
	 * whatever the field shows at confirm time.
	 */
	String phonenum = "";
	String codeStr = "";
	private EditText code;
	private EditText username;
	private Button getnumber;
	private Button login;
	private TimeCount time;
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_validation);
		setView();
		addListener();
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so no tick touches the button after the screen is gone.
		time.cancel();
		super.onDestroy();
	}

	private void setView() {
		code=(EditText) findViewById(R.id.et_pwd);
		username=(EditText) findViewById(R.id.et_username);
		// The countdown runs 60000 ms in total and ticks once every 1000 ms.
		time = new TimeCount(60000, 1000);
		getnumber = (Button) findViewById(R.id.btn_getnumber);
		login = (Button) findViewById(R.id.btn_login);
		back=(RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		getnumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phonenum=username.getText().toString().trim();
				// An empty field, or a number rejected by HelpUtils.isMobileNO, shows its own
				// toast and sends nothing.
				if (phonenum == null || "".equals(phonenum)) {
					HelpUtils.initImgErrorToast(MobileValidationActivity.this, "请输入完整的手机号");
				} else if (!HelpUtils.isMobileNO(phonenum)) {
					HelpUtils.initImgErrorToast(MobileValidationActivity.this, "手机格式有误");
				} else {
					getNumber();
				}
				
			}
			private void getNumber() {
				HelpUtils.loading(MobileValidationActivity.this);
				HttpServiceClient.getInstance().getNumber(
						phonenum, new Callback<Result>() {

							@Override
							public void failure(RetrofitError arg0) {
								HelpUtils.initImgErrorToast(MobileValidationActivity.this, arg0.getMessage());
								HelpUtils.closeLoading();
							}

							@Override
							public void success(Result arg0, Response arg1) {
								if ("0".equals(arg0.getCode())) {
									// The countdown starts only after the server accepts the
									// request, so a refused request leaves the button usable.
									time.start();
									HelpUtils.initImgSuccessToast(MobileValidationActivity.this, "发送成功");
								} else {
									HelpUtils.initImgErrorToast(MobileValidationActivity.this, arg0.getMessage());
								}
								HelpUtils.closeLoading();
							}
						});
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				codeStr=code.getText().toString().trim();
				// A blank code shows a toast instead of sending a request.
				if(!"".equals(codeStr)){
					HelpUtils.loading(MobileValidationActivity.this);
					HttpServiceClient.getInstance().setPhone(TApplication.getInstance().token, codeStr,phonenum, new Callback<Result>() {
						
						@Override
						public void success(Result arg0, Response arg1) {
							if("0".equals(arg0.getCode())){
								HelpUtils.initImgSuccessToast(MobileValidationActivity.this,"验证成功");
								// The number is saved under the "username" key in "userInfo" and
								// shown on SettingActivity through its static phone view before
								// this screen closes.
								HelpUtils.setStringValue("userInfo", "username", phonenum, MobileValidationActivity.this);
								SettingActivity.phone.setText(phonenum);
								finish();
							}else{
								HelpUtils.initImgErrorToast(MobileValidationActivity.this,arg0.getMessage());
							}
							HelpUtils.closeLoading();
						}
						
						@Override
						public void failure(RetrofitError arg0) {
							HelpUtils.initImgErrorToast(MobileValidationActivity.this, arg0.getMessage());
							HelpUtils.closeLoading();
						}
					});
				}else{
					HelpUtils.initImgErrorToast(MobileValidationActivity.this,"请输入验证码");
				}
			}
		});
	}

	/**
	 * Counts down the resend wait on the get-code button.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown finishes, the button's text is reset and clicks are allowed
			// again.
			getnumber.setText("获取验证码");
			getnumber.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button stays unclickable on each tick, and its text shows whole seconds left by
			// integer division; for example, 59800 ms shows 59.
			getnumber.setClickable(false);
			getnumber.setText("已发送");
			getnumber.setText(millisUntilFinished / 1000 + "秒重新获取");
		}
	}
}
