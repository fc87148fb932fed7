/*
 * Drives the resume-import status screen: on start it sends the account details from the launching
 * intent as JSON to the resume-loading endpoint on a worker thread. The thread turns the server's
 * reply into a message code for mHandler. Code 1 then fetches the imported resumes through
 * HttpServiceClient, and codes 2 and 3 switch to the failure or no-resume panels. The four status
 * panels ing, success, nohave and error are toggled so that one is visible at a time, and the
 * title text follows them. The refresh button logs in again and, on success, repeats the load.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drararex.entity.PostJson;
import com.drararex.entity.PostJsonAndToken;
import com.drararex.entity.ResumeResult;
import com.drararex.entity.Resumes;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

//导入简历状态页
public class ImportResumeStateActivity extends BaseActivity {
	private TextView wait;//稍后
	private RelativeLayout nohave;//暂无简历
	private Button refish;//刷新
	private ListView listView;
	private SuccessAdapter adapter = null;
	/**
	 * The same list instance is handed to SuccessAdapter, so refilling it here and calling
	 * notifyDataSetChanged is what updates the ListView.
	 */
	private List<Resumes> list = new ArrayList<Resumes>();
	private String username;
	private String password;
	private String webid;
	private TextView title;//标题
	private PostJson postjson;
	private PostJsonAndToken postJsonAndToken;
	private RelativeLayout back;//返回
	private RelativeLayout success;//导入成功
	private RelativeLayout error;//导入失败
	private RelativeLayout ing;//导入中..
	private GifImageView gif_img;//正在导入中动画
	/**
	 * Sent as the cookie field of the load request, together with imei as the device id.
	 */
	private String tempCooking;
	private String imei;

	@Override
	protected void onDestroy() {
		// 暂停正在导入中动画
		GifDrawable gifFromResource = (GifDrawable) gif_img.getDrawable();
		gifFromResource.pause();
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_resume_state);
		// Reads the extras "username", "password", "webidStr", "tempCooking" and "IMEI"; any that
		// is missing stays null and is sent as null in the requests.
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("password");
		webid = intent.getStringExtra("webidStr");
		tempCooking = intent.getStringExtra("tempCooking");
		imei = intent.getStringExtra("IMEI");
		// setView must run first because addListener and the later handler messages use the views
		// it looks up.
		setView();
		addListener();
		importResume();
		getResume();
	}
	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on that
	 * thread's looper, where the worker threads' messages are dispatched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1://导入成功
					// A successful load does not carry the resumes, so a second request fetches
					// the list for this webid.
					getResumeList();
					break;
				case 2://导入失败
					ing.setVisibility(View.GONE);
					success.setVisibility(View.GONE);
					nohave.setVisibility(View.GONE);
					error.setVisibility(View.VISIBLE);
					title.setText("简历导入失败");
					break;
				case 3://暂无简历
					ing.setVisibility(View.GONE);
					success.setVisibility(View.GONE);
					nohave.setVisibility(View.VISIBLE);
					error.setVisibility(View.GONE);
					title.setText("未导入简历");
					break;
				default:
					break;
			}

		};
	};

	// 获取简历列表
	protected void getResumeList() {
		// Passes the application's token, the site id and the string arguments "0" and "100". The
		// outcome is shown directly in the callback rather than through mHandler, except for a
		// non-"0" code.
		HttpServiceClient.getInstance().getResumeListByWebsit(
				TApplication.getInstance().token, webid, "0", "100",
				new Callback<ResumeResult>() {
					@Override
					public void success(ResumeResult resume, Response arg1) {
						// A code other than "0" shows the import as failed.
						if ("0".equals(resume.getCode())) {
							// With code "0" but an empty result, the no-resume panel is shown
							// instead of the success panel.
							if (resume.getDatas().getResult().size() > 0) {
								ing.setVisibility(View.GONE);
								success.setVisibility(View.VISIBLE);
								nohave.setVisibility(View.GONE);
								error.setVisibility(View.GONE);
								title.setText("简历导入成功");
								// The list is cleared before it is copied into, so a repeated
								// fetch replaces rows instead of appending duplicates.
								list.clear();
								for (int i = 0; i < resume.getDatas()
										.getResult().size(); i++) {
									list.add(resume.getDatas().getResult()
											.get(i));
								}
								adapter.notifyDataSetChanged();
								// Calls into MyResumeActivity through its static mInstance, which
								// must be set for this line not to throw.
								MyResumeActivity.mInstance.getItem();
							} else {
								ing.setVisibility(View.GONE);
								success.setVisibility(View.GONE);
								nohave.setVisibility(View.VISIBLE);
								error.setVisibility(View.GONE);
								title.setText("未导入简历");
							}
						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
					@Override
					public void failure(RetrofitError arg0) {
						// A transport or conversion error shows the same failure panel as message
						// 2.
						ing.setVisibility(View.GONE);
						success.setVisibility(View.GONE);
						nohave.setVisibility(View.GONE);
						error.setVisibility(View.VISIBLE);
						title.setText("简历导入失败");
					}
				});
	}

	/**
	 * Builds the request body from the intent values and the application token, then POSTs it on a
	 * new thread so the blocking network calls stay off the thread that started it.
	 */
	private void getResume() {
		new Thread(){
			@Override
			public void run() {
				postJsonAndToken = new PostJsonAndToken();
				postJsonAndToken.setToken(TApplication.getInstance().token);
				postJsonAndToken.setUsername(username);
				postJsonAndToken.setPassword(password);
				postJsonAndToken.setWebsitid(webid);
				postJsonAndToken.setDevid(imei);
				postJsonAndToken.setCookie(tempCooking);
				postJsonAndToken.setVcode("");
				postJsonAndToken.setTarget(HttpServiceClient.TARGET);
				try {
					// Looper.prepare is called once per new thread, so calling getResume
					// repeatedly never prepares the same thread twice.
					Looper.prepare();
					String urlPath = HttpServiceClient.LOAD_RESUME;
					StringBuilder resultData = new StringBuilder("");
					Gson gson = new Gson();
					String content = gson.toJson(postJsonAndToken);
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					// The connect timeout is 30 seconds, twice the 15 seconds used by Login.
					conn.setConnectTimeout(30 * 1000);
					conn.setDoOutput(true);// post提交方式创建
					conn.setRequestMethod("POST");
					conn.setRequestProperty("User-Agent", "Fiddler");
					conn.setRequestProperty("Content-Type",
							"application/json");
					// Writing the body sends the request. getResponseCode then waits for the
					// status, and any I/O failure jumps to the catch that sends 2.
					OutputStream os = conn.getOutputStream();
					os.write(content.getBytes());
					os.close();
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStreamReader isr = new InputStreamReader(
								conn.getInputStream());
						BufferedReader buffer = new BufferedReader(isr);
						while (true) {
							String inputLine = buffer.readLine();
							if (inputLine == null)
								break;
							resultData.append(inputLine);
							resultData.append("\n");
						}
						buffer.close();
						isr.close();
						// 断开连接
						conn.disconnect();// 关闭连接
						// Lines are rejoined with "\n", so the text parsed as JSON keeps its line
						// breaks. A missing "code" key gives "" from optString and falls to
						// message 2.
						String strResult = resultData.toString();
						JSONObject result = new JSONObject(strResult);
						String codes = result.optString("code");
						// Server "code" mapping: "0" sends 1, "-4" sends 3, and any other value
						// sends 2, as a non-200 status or a caught exception does.
						if ("0".equals(codes)) {
							mHandler.sendEmptyMessage(1);
						} else if ("-4".equals(codes)) {
							mHandler.sendEmptyMessage(3);
						} else {
							mHandler.sendEmptyMessage(2);
						}

					} else {
						mHandler.sendEmptyMessage(2);
					}

				} catch (ProtocolException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}

			}
		}.start();

	}

	// 导入简历
	private void importResume() {

	}

	private void setView() {
		wait = (TextView) findViewById(R.id.tv_wait);
		nohave = (RelativeLayout) findViewById(R.id.rl_state_nothave);
		refish = (Button) findViewById(R.id.button1);
		listView = (ListView) findViewById(R.id.listView1);
		// The adapter is attached before any data arrives, so the list starts empty and is filled
		// later by getResumeList.
		adapter = new SuccessAdapter(list, this);
		listView.setAdapter(adapter);
		success = (RelativeLayout) findViewById(R.id.rl_state_success);
		error = (RelativeLayout) findViewById(R.id.rl_state_error);
		ing = (RelativeLayout) findViewById(R.id.rl_state_ing);
		title = (TextView) findViewById(R.id.tv_title);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		gif_img = (GifImageView) findViewById(R.id.gif_img);
		// Starts the "importing" animation at once, matching the ing panel the screen is expected
		// to show first.
		GifDrawable gifFromResource = (GifDrawable) gif_img.getDrawable();
		gifFromResource.start();
	}

	private void addListener() {
		// Choosing to wait simply closes the screen while the import continues on its thread.
		wait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ImportResumeStateActivity.this,
						EditResumeActivity.class);
				// The resume id is converted to a String with +"", so EditResumeActivity receives
				// it under "id" as text.
				intent.putExtra("id",
						list.get(position).getId()+"");
				startActivity(intent);
			}
		});

		refish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The importing panel is shown before the request starts, and Login's result later
				// replaces it through getResume or message 2.
				ing.setVisibility(View.VISIBLE);
				success.setVisibility(View.GONE);
				nohave.setVisibility(View.GONE);
				error.setVisibility(View.GONE);
				title.setText("简历导入中...");
				Login();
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
	 * Posts only username, password and webid to the login endpoint. A reply code of "0" hands
	 * over to getResume, so a successful login always goes on to a fresh load.
	 */
	protected void Login() {
		new Thread(){
			@Override
			public void run() {
				postjson = new PostJson();
				postjson.setUsername(username);
				postjson.setPassword(password);
				postjson.setWebsitid(webid);
				try {
					Looper.prepare();
					String urlPath = HttpServiceClient.LOGIN;
					StringBuilder resultData = new StringBuilder("");
					Gson gson = new Gson();
					String content = gson.toJson(postjson);
					URL url = new URL(urlPath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(15 * 1000);
					conn.setDoOutput(true);// post提交方式创建
					conn.setRequestMethod("POST");
					conn.setRequestProperty("User-Agent", "Fiddler");
					conn.setRequestProperty("Content-Type",
							"application/json");
					OutputStream os = conn.getOutputStream();
					os.write(content.getBytes());
					os.close();
					int code = conn.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						InputStreamReader isr = new InputStreamReader(
								conn.getInputStream());
						BufferedReader buffer = new BufferedReader(isr);
						while (true) {
							String inputLine = buffer.readLine();
							if (inputLine == null)
								break;
							resultData.append(inputLine);
							resultData.append("\n");
						}
						buffer.close();
						isr.close();
						// 断开连接
						conn.disconnect();// 关闭连接
						String strResult = resultData.toString();
						JSONObject result = new JSONObject(strResult);
						String codes = result.optString("code");
						if ("0".equals(codes)) {
							// A successful login starts getResume again on a new thread. Any other
							// code, a non-200 status or a caught exception shows the import as
							// failed.
							getResume();
						} else {
							mHandler.sendEmptyMessage(2);
						}
						
					} else {
						mHandler.sendEmptyMessage(2);
					}
				} catch (ProtocolException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
				
			}
		}.start();

	}

	/**
	 * Renders each resume's title in a one-TextView row.
	 */
	public class SuccessAdapter extends BaseAdapter {
		Context context;
		private List<Resumes> list = new ArrayList<Resumes>();

		public SuccessAdapter(List<Resumes> list, Context context) {
			// The reference is stored without copying, which ties the adapter's rows to the
			// activity's list.
			this.list = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Items are not returned here; the click listener reads the activity's list by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		class Holder {
			TextView name;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder myHolder;
			// A new row is inflated only when no recycled view is offered, and the Holder kept in
			// the tag saves repeating findViewById on reuse.
			if (convertView == null) {
				myHolder = new Holder();
				convertView = View.inflate(context,
						R.layout.item_import_resume_for_success, null);
				// 初始化Item view 控件
				myHolder.name = (TextView) convertView
						.findViewById(R.id.textView1);
				convertView.setTag(myHolder);
			} else {
				myHolder = (Holder) convertView.getTag();
			}

			// position comes from getCount over the same list, so it is in range as long as the
			// list is not changed without notifying the adapter.
			myHolder.name.setText(list.get(position).getTitle());
			return convertView;
		}

	}

}
