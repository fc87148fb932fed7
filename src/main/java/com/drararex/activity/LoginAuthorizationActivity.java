/*
 * Logs a user into an external website whose name, logo and id arrive in the starting intent, then
 * passes the credentials, session cookie and device id on to ImportResumeStateActivity. Login and
 * refresh each run on a new thread, POST a Gson-built JSON body with HttpURLConnection and parse
 * the reply with JSONObject. The server's code, cookie and captcha image URL are kept in fields,
 * and results reach the views only as message numbers sent to mHandler. The stored code also
 * steers the login button, which requires the captcha field after a "-7". Tapping the captcha
 * image calls refresh to fetch a new image.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drararex.entity.PostJson;
import com.drararex.entity.Vcode;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.utils.HelpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthorizationActivity extends BaseActivity {
	private Button login;
	private String webidStr;
	private String logoStr;
	/**
	 * Built on the first showTag call and reused afterwards; only its content view is replaced.
	 */
	private PopupWindow mpopupWindow;
	private TextView name;
	private ImageView logo;
	private String nameStr;
	private EditText username;
	private EditText password;
	private ImageView ivCode;
	private RelativeLayout back;
	private RelativeLayout ll;
	private EditText etCode;
	private PostJson postjson;
	/**
	 * Made with the no-argument constructor while the activity is being built, so it runs on the
	 * main thread and does all view and toast work for the two worker threads. Cases: 1 success, 2
	 * wrong input, 3, 5 and 6 show the captcha row and load tempCodeUrl, 4 retry too soon, 7 too
	 * many failures, 10 popup, 11 shows the text in msg.obj.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent();
				intent.setClass(LoginAuthorizationActivity.this,
						ImportResumeStateActivity.class);
				intent.putExtra("webidStr", webidStr);
				// These fields were last written by the login click and the worker thread, so the
				// extras carry the values used in the request that just succeeded.
				intent.putExtra("username", usernameStr);
				intent.putExtra("tempCooking", tempCooking);
				intent.putExtra("IMEI", IMEI);
				intent.putExtra("password", passwordStr);
				startActivity(intent);
				finish();
				break;
			case 2:
				HelpUtils
						.initImgErrorToast(LoginAuthorizationActivity.this, "输入错误，请检查后重新输入");
				break;
			case 3:
				ll.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tempCodeUrl, ivCode);
				break;
			case 4:
				HelpUtils.initImgErrorToast(LoginAuthorizationActivity.this,
						"重试间隔过短,请一分钟后再试");
				break;
			case 5:
				ll.setVisibility(View.VISIBLE);
				HelpUtils.initImgErrorToast(LoginAuthorizationActivity.this,
						"验证码错误");
				ImageLoader.getInstance().displayImage(tempCodeUrl, ivCode);
				break;
			case 6:
				ll.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(tempCodeUrl, ivCode);
				break;
			case 7:
				HelpUtils.initImgErrorToast(LoginAuthorizationActivity.this,
						"失败次数过多，请一小时后重试");
				break;
			case 10:
				showTag();
				break;
			case 11:
				HelpUtils.initImgErrorToast(LoginAuthorizationActivity.this, (String) msg.obj);
				break;
			}
		}
	};
	/**
	 * Shared between the UI thread, where the login click writes the input strings, and the worker
	 * threads, which write codes, tempCooking and tempCodeUrl; all start empty, so the first
	 * request sends an empty cookie and captcha.
	 */
	private String usernameStr = "";
	private String passwordStr = "";
	private String tempCodeStr = "";
	private String tempCooking = "";
	private String tempCodeUrl = "";
	private String codes = "";
	private String IMEI = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorization_login);
		Intent intent = getIntent();
		nameStr = intent.getStringExtra("name");
		logoStr = intent.getStringExtra("logo");
		webidStr = intent.getStringExtra("webid");
		setView();
		addListener();
		TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Read once here and sent as devid in every request and as the IMEI extra to the next
		// screen.
		IMEI = telephonyManager.getDeviceId();
	}

	/**
	 * Asks for a new captcha image; the Vcode body carries the same credentials, site id, device
	 * id and cookie as a login, plus HttpServiceClient.TARGET.
	 */
	protected void refresh() {
		new Thread() {

			@Override
			public void run() {
				Vcode vcode = new Vcode();
				vcode.setUsername(usernameStr);
				vcode.setPassword(passwordStr);
				vcode.setWebsitid(webidStr);
				vcode.setDevid(IMEI);
				vcode.setCookie(tempCooking);
				vcode.setTarget(HttpServiceClient.TARGET);
				try {
					Looper.prepare();
					String urlPath = HttpServiceClient.VCORD;
					StringBuilder resultData = new StringBuilder("");
					Gson gson = new Gson();
					String content = gson.toJson(vcode);
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// Only connecting is bounded, at 15 s; no read timeout is set.
					conn.setConnectTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("User-Agent", "Fiddler");
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream os = conn.getOutputStream();
					os.write(content.getBytes());
					os.close();
					int code = conn.getResponseCode();
					// A status other than 200, like each exception caught below, is only printed
					// here; no message reaches the handler, so the old captcha image stays on
					// screen.
					if (code == HttpURLConnection.HTTP_OK) {
						InputStreamReader isr = new InputStreamReader(
								conn.getInputStream()); // 将输入流转化为字符流
						BufferedReader buffer = new BufferedReader(isr); // 装饰者模式，给节点流包转成高级流
						String inputLine = "";
						while ((inputLine = buffer.readLine()) != null) {
							resultData.append(inputLine);
							resultData.append("\n");
						}
						// 关闭资源
						buffer.close();
						isr.close();
						conn.disconnect();

						String strResult = resultData.toString(); // 调用 toString
																	// 方法,将其转换为
																	// String
																	// 类型并且赋值给
																	// strResult

						JSONObject result = new JSONObject(strResult);
						codes = result.optString("code");
						// On "0" the new cookie and image URL replace the old ones before message
						// 6 shows the image. Because codes is overwritten here, a successful
						// refresh sets it to "0", after which the login click no longer demands a
						// captcha.
						if ("0".equals(codes)) {
							tempCooking = result.optString("cookie");
							// getString throws JSONException when vimage is absent, which ends in
							// the printing catch below.
							tempCodeUrl = result.getString("vimage");
							mHandler.sendEmptyMessage(6);
						}
					}

				} catch (ProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Shows a full-screen popup for server code "-10": tapping the rl_dis area only dismisses it,
	 * while the confirm button finishes the activity.
	 */
	protected void showTag() {
		View view = View.inflate(this, R.layout.tag_login_vali, null);
		RelativeLayout dis = (RelativeLayout) view.findViewById(R.id.rl_dis);
		Button confirm = (Button) view.findViewById(R.id.alert_confirm);
		dis.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_in));
		// The window is set up once; later calls reuse it with the newly inflated view.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);

		// login only supplies the parent window; the match-parent size with Gravity.BOTTOM and
		// zero offsets covers the whole screen.
		mpopupWindow.showAtLocation(login, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	private void setView() {
		ll = (RelativeLayout) findViewById(R.id.ll);
		ivCode = (ImageView) findViewById(R.id.iv_code);
		etCode = (EditText) findViewById(R.id.et_code);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		login = (Button) findViewById(R.id.btn_login);
		name = (TextView) findViewById(R.id.tv_name);
		logo = (ImageView) findViewById(R.id.imageView2);
		name.setText(nameStr);
		ImageLoader.getInstance().displayImage(logoStr, logo);
		username = (EditText) findViewById(R.id.editText1);
		password = (EditText) findViewById(R.id.EditText01);

	}

	private void addListener() {
		ivCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				usernameStr = username.getText().toString().trim();
				passwordStr = password.getText().toString().trim();
				tempCodeStr = etCode.getText().toString().trim();
				// A captcha is required only while the last server code is "-7"; in every other
				// state, including after "-3" or "-11" brought up an image, username and password
				// are enough.
				if ("-7".equals(codes)) {
					if (!"".equals(usernameStr) && !"".equals(passwordStr)
							&& !"".equals(tempCodeStr)) {
						Login();
					} else {
						HelpUtils.initImgErrorToast(
								LoginAuthorizationActivity.this, "账户名密码、验证码不能为空");
					}
				} else {
					if (!"".equals(usernameStr) && !"".equals(passwordStr)) {
						Login();
					} else {
						HelpUtils.initImgErrorToast(
								LoginAuthorizationActivity.this, "账户名密码不能为空");
					}
				}

			}
		});
	}

	/**
	 * Sends the login on a new thread; tempCodeStr is empty unless the captcha field was filled,
	 * and tempCooking is the cookie from the previous reply or refresh.
	 */
	protected void Login() {
		new Thread() {
			public void run() {
				postjson = new PostJson();
				postjson.setUsername(usernameStr);
				postjson.setPassword(passwordStr);
				postjson.setWebsitid(webidStr);
				postjson.setDevid(IMEI);
				postjson.setCookie(tempCooking);
				postjson.setVcode(tempCodeStr);
				try {
					Looper.prepare();
					String urlPath = HttpServiceClient.LOGIN;
					StringBuilder resultData = new StringBuilder("");
					Gson gson = new Gson();
					String content = gson.toJson(postjson);
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("User-Agent", "Fiddler");
					conn.setRequestProperty("Content-Type", "application/json");
					OutputStream os = conn.getOutputStream();
					os.write(content.getBytes());
					os.close();
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStreamReader isr = new InputStreamReader(
								conn.getInputStream()); // 将输入流转化为字符流
						BufferedReader buffer = new BufferedReader(isr); // 装饰者模式，给节点流包转成高级流
						String inputLine = "";
						while ((inputLine = buffer.readLine()) != null) {
							resultData.append(inputLine);
							resultData.append("\n");
						}
						// 关闭资源
						buffer.close();
						isr.close();
						conn.disconnect();

						String strResult = resultData.toString(); // 调用 toString
																	// 方法,将其转换为
																	// String
																	// 类型并且赋值给
																	// strResult

						JSONObject result = new JSONObject(strResult);
						// All three fields are overwritten from every 200 reply before branching,
						// so the next click and refresh use them; a reply without vimage throws
						// here and ends as message 11, even when its code is "0".
						codes = result.optString("code");
						tempCooking = result.optString("cookie");
						tempCodeUrl = result.getString("vimage");
						// Maps the server code to a message: "0" to 1, "-3" to 2 with no image or
						// 6 with one, "-7" to 3, "-9" to 4, "-11" to 5, "-8" to 7, "-10" to 10;
						// any other code sends nothing and the screen stays unchanged.
						if ("0".equals(codes)) {
							mHandler.sendEmptyMessage(1);
						} else if ("-3".equals(codes)) {
							if ("".equals(tempCodeUrl)) {
								mHandler.sendEmptyMessage(2);
							} else {
								mHandler.sendEmptyMessage(6);
							}
						} else if ("-7".equals(codes)) {
							mHandler.sendEmptyMessage(3);
						} else if ("-9".equals(codes)) {
							mHandler.sendEmptyMessage(4);
						} else if ("-11".equals(codes)) {
							mHandler.sendEmptyMessage(5);
						} else if ("-8".equals(codes)) {
							mHandler.sendEmptyMessage(7);
						} else if ("-10".equals(codes)) {
							mHandler.sendEmptyMessage(10);
						}
					} else {
						// A non-200 status is shown as the number plus the reason phrase, for
						// example "500 Internal Server Error".
						mHandler.obtainMessage(11, code + " " + conn.getResponseMessage()).sendToTarget();
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					// Unlike refresh, every exception here is also passed to the UI as message 11
					// with its message text.
					mHandler.obtainMessage(11, e.getMessage()).sendToTarget();
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.obtainMessage(11, e.getMessage()).sendToTarget();
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.obtainMessage(11, e.getMessage()).sendToTarget();
				}
			};
		}.start();
	}
}
