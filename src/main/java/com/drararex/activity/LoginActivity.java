/*
 * Signs a user in with a phone number and an SMS code. Tapping the code button checks the number
 * locally, requests a code through HttpServiceClient.getNumber and, when the server answers "0",
 * starts a 60-second countdown that keeps the button unclickable. Tapping login sends the number
 * and code to validationNumber and, on "0", saves the token before opening the home page. The
 * auto-login flag written at login decides whether setView refills the number on the next launch,
 * and a keyboard listener hides the logo while the soft keyboard is up.
 */
package com.drararex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drararex.entity.LoginResult;
import com.drararex.entity.Result;
import com.drararex.layout.KeyboardLayout;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends Activity { 
	private EditText username, code;
	private Button getnumber, login;
	private CheckBox autoLogin;
	private ImageView logo;
	private LinearLayout userAgreement;
	/**
	 * Both strings are reread from the fields on each click; the login success callback reads
	 * phonenum when the reply arrives, so it stores the value from the latest click.
	 */
	String phonenum = "", codeStr = "";
	private KeyboardLayout mainView;
	/**
	 * Created in setView, so the cancel in onDestroy depends on onCreate having run setView.
	 */
	private TimeCount time;
	private ScaleAnimation animation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setView();
		addListener();
	}

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	private void setView() {
		userAgreement = (LinearLayout) findViewById(R.id.ll_user_agreement);
		autoLogin = (CheckBox) findViewById(R.id.auto_login);
		code = (EditText) findViewById(R.id.et_pwd);
		username = (EditText) findViewById(R.id.et_username);
		// 60000 ms total in 1000 ms steps gives about sixty onTick calls, then onFinish makes the
		// button clickable again.
		time = new TimeCount(60000, 1000);
		getnumber = (Button) findViewById(R.id.btn_getnumber);
		login = (Button) findViewById(R.id.btn_login);
		logo = (ImageView) findViewById(R.id.imageView2);
		mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);
		// The number is refilled only when the stored flag is 1, which the login success path
		// writes while the checkbox is checked; any other stored value leaves the field empty.
		if (1 == HelpUtils.getValue("autoLogin", "autoLogin", this)) {
			username.setText(HelpUtils.getStringValue("userInfo", "username",
					this));
		}
	}

	private void addListener() {
		userAgreement.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(LoginActivity.this,
						UserAgreementActivity.class);

			}
		});
		getnumber.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phonenum = username.getText().toString().trim();
				// An empty number and a number that fails HelpUtils.isMobileNO each get their own
				// message; only a number passing both checks reaches the request.
				if (phonenum == null || "".equals(phonenum)) {
					HelpUtils.initImgErrorToast(LoginActivity.this, "请输入完整的手机号");
				} else if (!HelpUtils.isMobileNO(phonenum)) {
					HelpUtils
							.initImgErrorToast(LoginActivity.this, "手机格式有误");
				} else {
					getNumber();
					code.requestFocus();
				}

			}

			private void getNumber() {
				// The loading indicator opened here is closed in both callbacks, whichever way the
				// request ends.
				HelpUtils.loading(LoginActivity.this);
				HttpServiceClient.getInstance().getNumber(phonenum,
						new Callback<Result>() {

							@Override
							public void success(Result result, Response response) {
								// The countdown starts only after the server accepts with "0", so
								// a rejected request leaves the button clickable for another try.
								if ("0".equals(result.getCode())) {
									time.start();
									HelpUtils.initImgSuccessToast(LoginActivity.this,
											"发送成功");
								} else {
									HelpUtils
											.initImgErrorToast(LoginActivity.this,
													result.getMessage());
								}
								HelpUtils.closeLoading();
							}

							@Override
							public void failure(RetrofitError error) {
								HelpUtils.initImgErrorToast(LoginActivity.this, error.getMessage());
								HelpUtils.closeLoading();
							}
						});

			}
		});
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phonenum = username.getText().toString().trim();
				codeStr = code.getText().toString().trim();
				// Only the code is checked here; the number goes to the server as typed.
				if (!"".equals(codeStr)) {
					HelpUtils.loading(LoginActivity.this);
					HttpServiceClient.getInstance().validationNumber(phonenum,
							codeStr, new Callback<LoginResult>() {

								@Override
								public void success(LoginResult result,
										Response response) {
									if ("0".equals(result.getCode())) {
										HelpUtils.setStringValue("userInfo", "token", result.getDatas().getToken(), LoginActivity.this);
										TApplication.token = result.getDatas().getToken();
										HelpUtils.skipActivityFinsh(LoginActivity.this,
												HomePageActivity.class);
										HelpUtils.setStringValue("userInfo","username", phonenum, LoginActivity.this);
										// setView reads this flag on the next launch: 1 refills
										// the number, 0 leaves the field blank.
										if (autoLogin.isChecked()) {
											HelpUtils.setValue("autoLogin","autoLogin", 1, LoginActivity.this);
										} else {
											HelpUtils.setValue("autoLogin","autoLogin", 0, LoginActivity.this);
										}
									} else {
										HelpUtils.initImgErrorToast(LoginActivity.this,result.getMessage());
									}
									HelpUtils.closeLoading();
								}

								@Override
								public void failure(RetrofitError error) {
									HelpUtils.initImgErrorToast(LoginActivity.this, error.getMessage());
									HelpUtils.closeLoading();
								}
							});
				} else {
					HelpUtils.initImgErrorToast(LoginActivity.this, "请输入验证码");
				}
			}
		});
		mainView.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			@Override
			public void onKeyBoardStateChange(int state) {
				switch (state) {
				case KeyboardLayout.KEYBOARD_STATE_SHOW: // shrink and hide the logo
					// Scales x and y from 1 to 0 around the view's centre (pivot at 0.5 of its own
					// size) over 200 ms; GONE then frees the logo's space for the form.
					animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
					animation.setDuration(200);
					logo.setAnimation(animation);
					animation.startNow();
					logo.setVisibility(View.GONE);
					break;
				case KeyboardLayout.KEYBOARD_STATE_HIDE: // grow and show the logo
					// Mirror of the show case: the logo scales from 0 to 1 around its centre and
					// is made VISIBLE again.
					animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
					animation.setDuration(200);
					logo.setAnimation(animation);
					animation.startNow();
					logo.setVisibility(View.VISIBLE);
					break;
				}
			}
		});

	}

	/**
	 * Drives the get-code button's label and clickability through the outer activity's getnumber
	 * field, which is why it is an inner, not static, class.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getnumber.setText("获取验证码");
			getnumber.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			getnumber.setClickable(false);
			// Whole seconds left, rounded down: with 42500 ms left the label shows 42 followed by
			// the suffix text.
			getnumber.setText(millisUntilFinished / 1000 + "秒重新获取");
		}
	}
}
