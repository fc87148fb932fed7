/*
 * Drives a screen that lists the user's BEST reports and shows a button for starting a new one,
 * with the button gated on whether a WeChat account is bound. onCreate wires the views and fetches
 * the report list through getBest. It then either shows the button at once for an unbound account
 * or asks the server through readyForNewTest whether a new test may start. Views, the list and the
 * adapter live in static fields so the static methods can update the screen from network
 * callbacks; setView must therefore run before any of them. Binding goes from tag() sending a
 * WeChat auth request to loadWXUserInfo, which trades WX_CODE for a unionid, binds it and
 * refreshes both the button and the list.
 */
package com.drararex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drararex.entity.Best;
import com.drararex.entity.BestResult;
import com.drararex.entity.NewBestDetailsResult;
import com.drararex.entity.ReadyTestResult;
import com.drararex.entity.Result;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.drararex.utils.HttpUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import org.apache.http.HttpException;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FoundMeActivity extends Activity{
	private TextView focuson;
	private PopupWindow mpopupWindow;
	private ListView listView;
	/**
	 * Static and assigned in setView, so onResume treats a non-null value as proof that the views
	 * are wired.
	 */
	private static BestListAdapter adapter=null;
	/**
	 * Backs both the adapter and the item click handler; getBest refills it in place so the
	 * adapter's reference keeps pointing at current data.
	 */
	private static List<Best> list = new ArrayList<Best>();
	private static LinearLayout mybest;
	private static LinearLayout title;
	private static Button open;
	/**
	 * Used by openBest and by the bind callbacks in loadWXUserInfo for navigation and toasts.
	 */
	public static FoundMeActivity context;
	public static IWXAPI wxApi;
	/**
	 * Auth code that loadWXUserInfo puts into the token request; it must be assigned before that
	 * method runs.
	 */
	public static String WX_CODE = "";
	static FoundMeActivity mInstance = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_me);
		context = this;
		setView();
		addListener();
		getBest();
		getReady();
		
	}
	
	
	@Override
	protected void onPause() {
		TCAgent.onPageEnd(this, "发现真我");
		super.onPause();
	}


	@Override
	protected void onResume() {
		TCAgent.onPageStart(this, "发现真我");
		// adapter is set during onCreate, so this refresh also fires on the first resume, not just
		// on returns to the screen.
		if(adapter != null){
			getBest();
		}
		super.onResume();
	}


	public FoundMeActivity() {
		mInstance = this;
	} 
	
	public static FoundMeActivity getInstance() {
		return mInstance;
	}
	
	private void getReady(){
		// Unbound accounts always see the button, and tapping it then leads to the binding prompt
		// in tag().
		if(!TApplication.getInstance().BIND_WECHAT){
			open.setVisibility(View.VISIBLE);
		}else{
			readyForNewTest();
		}
	}
	
	/**
	 * Shows the button only when the code is "0" and getReady() is true; any other code or a
	 * failed request hides it, keeping its space since INVISIBLE is used.
	 */
	public static void readyForNewTest(){
		HttpServiceClient.getInstance().readyForNewTest(TApplication.getInstance().token, new Callback<ReadyTestResult>() {

			@Override
			public void success(ReadyTestResult result,Response arg1) {
				if("0".equals(result.getCode())){
					if(result.getDatas().getReady()){
						open.setVisibility(View.VISIBLE);
					}else{
						open.setVisibility(View.INVISIBLE);
					}
				}else{
					open.setVisibility(View.INVISIBLE);
				}
			}
			@Override
			public void failure(RetrofitError arg0) {
				open.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Replaces the list with the server's reports and switches between the title block and the
	 * report block. A non-"0" code is shown the same way as an empty list, and a failed request
	 * leaves the screen as it was.
	 */
	public static void getBest(){
		HttpServiceClient.getInstance().getReportList(TApplication.getInstance().token, new Callback<BestResult>() {
				@Override
				public void success(BestResult result, Response arg1) {
					if("0".equals(result.getCode())){
						// Cleared first so that repeated calls from onResume and after binding do
						// not duplicate entries.
						list.clear();
						for(int i=0;i<result.getDatas().size();i++){
							list.add(result.getDatas().get(i));
						}
						adapter.notifyDataSetChanged();
						if(result.getDatas().size()>0){
							title.setVisibility(View.GONE);
							mybest.setVisibility(View.VISIBLE);
							open.setText("开始新的BEST之旅 ");
						}else{
							title.setVisibility(View.VISIBLE);
							mybest.setVisibility(View.GONE);
							open.setText("开启BEST之旅 ");
						}
					}else{
						title.setVisibility(View.VISIBLE);
						mybest.setVisibility(View.GONE);
						open.setText("开启BEST之旅 ");
					}
				}
				@Override
				public void failure(RetrofitError arg0) {
				}
			});
	}

	private void setView() {
		mybest = (LinearLayout) findViewById(R.id.my_best_report);
		title = (LinearLayout) findViewById(R.id.ll_title);
		focuson=(TextView) findViewById(R.id.tv_focus_on);
		listView = (ListView) findViewById(R.id.listView1);
		adapter = new BestListAdapter(this,list);
		listView.setAdapter(adapter);
		open = (Button) findViewById(R.id.open);
		// Registers with WeChat and builds the auth request once; tag() reuses req on every tap.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
	}
	
	private void addListener() {
		focuson.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				focuson();
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Status 1 resumes an unfinished test by its sheetid, and status 2 opens its
				// result with an extra id of 1. Any other status does nothing on tap.
				if(1 == list.get(position).getStatus()){
					//继续测试
					Intent intent = new Intent(FoundMeActivity.this,MeasurRementActivity.class);
					intent.putExtra("sheetid", list.get(position).getSheetid());
					startActivity(intent);
				}else if(2 == list.get(position).getStatus()){
					//查看结果
					Intent intent = new Intent(FoundMeActivity.this,SeeBestResultActivity.class);
					intent.putExtra("id", 1);
					intent.putExtra("sheetid", list.get(position).getSheetid());
					startActivity(intent);
				}
			}
		});
		open.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				// Bound with existing reports leads to the confirmation popup, bound with none
				// goes straight to openBest, and unbound leads to the WeChat prompt.
				if(TApplication.getInstance().BIND_WECHAT){
					if(list.size()>0){
						showTag();
					}else{
						openBest();
					}
				}else{
					tag();
				}
			}
		});
	}
	
	/**
	 * Confirmation popup for starting a new test. Confirm asks the server for a new sheet and, on
	 * code "0", opens the measurement screen with the returned sheetid. Both success paths dismiss
	 * the popup, while a failed request only toasts and leaves it open.
	 */
	protected void showTag() {
		View view = View.inflate(this, R.layout.tag_best_testing2, null);
		RelativeLayout dis = (RelativeLayout) view.findViewById(R.id.rl_dis);
		Button confirm =(Button) view.findViewById(R.id.alert_confirm);
		Button diss=(Button) view.findViewById(R.id.btn_dis);
		diss.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mpopupWindow.dismiss();
			}
		});
		dis.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mpopupWindow.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				HttpServiceClient.getInstance().setNewBestDetails(TApplication.getInstance().token, 1, "", new Callback<NewBestDetailsResult>() {
						@Override
						public void success(NewBestDetailsResult result, Response arg1) {
							if("0".equals(result.getCode())){
								Intent intent = new Intent(FoundMeActivity.this,MeasurRementActivity.class);
								intent.putExtra("sheetid", result.getDatas().getSheetid());
								startActivity(intent);
							}else{
								HelpUtils.initImgErrorToast(FoundMeActivity.this,result.getMessage());
							}
							mpopupWindow.dismiss();
						}
						@Override
						public void failure(RetrofitError arg0) {
							HelpUtils.initImgErrorToast(FoundMeActivity.this,arg0.getMessage());		
						}
					});
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_in));
		
		// One PopupWindow is created lazily and shared by showTag, focuson and tag; each call only
		// swaps its content view and shows it again.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		
		mpopupWindow.setContentView(view);
		// Anchored to the open button, which every popup variant here needs to be already
		// initialised.
		mpopupWindow.showAtLocation(open, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}


	/**
	 * Popup with a copy action that puts a fixed account name on the clipboard, vibrates for 100
	 * ms and confirms with a toast.
	 */
	protected void focuson() {
		View view = View.inflate(this, R.layout.tag_focus_on, null);
		RelativeLayout dismiss = (RelativeLayout) view.findViewById(R.id.dismiss);
		ImageView copy=(ImageView) view.findViewById(R.id.iv_copy);
		dismiss.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mpopupWindow.dismiss();
			}
		});
		copy.setOnClickListener(new OnClickListener() {	
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				ClipboardManager copy=(ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				copy.setText("example_account");
				Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
				HelpUtils.initImgSuccessToast(FoundMeActivity.this, "复制成功");
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_in));
		
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(open, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	public static void openBest(){
		HelpUtils.skipActivityNoFinsh(context, OpenBestActivity.class);
	}

	
	/**
	 * getItem returns null and getItemId returns 0, so click handling reads the outer list
	 * directly instead of going through the adapter.
	 */
	public class BestListAdapter extends BaseAdapter{
		Context c;
		private List<Best> list = new ArrayList<Best>();

		public BestListAdapter(Context c,List<Best> list) {
			this.c=c;
			// Keeps the passed reference rather than a copy, so the adapter sees every change
			// getBest makes to the static list.
			this.list=list;
		}

		@Override
		public int getCount() {
			return list.size();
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
			Holder myHolder;
			// Inflates and caches child views only for a new row; recycled rows reuse the Holder
			// stored in the view's tag.
			if(null==convertView){
				myHolder=new Holder();
				convertView=View.inflate(c,R.layout.item_test_best, null);
				myHolder.name=(TextView) convertView.findViewById(R.id.textView1);
				myHolder.state=(TextView) convertView.findViewById(R.id.TextView01);
				convertView.setTag(myHolder);
			}else{
				myHolder=(Holder) convertView.getTag(); 
			}
			myHolder.name.setText(list.get(position).getTime());
			// Status 1 gets the continue label in the main colour; every other status gets the
			// view label in grey.
			if(1 == list.get(position).getStatus() ){
				myHolder.state.setText("继续");
				myHolder.state.setTextColor(getResources().getColor(R.color.maincolor));
			}else{
				myHolder.state.setText("查看");
				myHolder.state.setTextColor(Color.parseColor("#A8A39A"));
			}
			return convertView;
		}
		class Holder{
			TextView name;
			TextView state;
		}
	}
	
	
	/**
	 * WeChat binding prompt. Confirm sends the stored auth request if WeChat is installed and
	 * otherwise toasts; the popup is dismissed in both cases. The bind-phone and dismiss areas
	 * only close it.
	 */
	protected void tag() {
		View view = View.inflate(this, R.layout.tag_wechat_login, null);
		RelativeLayout bindPhone = (RelativeLayout) view.findViewById(R.id.Button01);
		RelativeLayout confirm=(RelativeLayout) view.findViewById(R.id.alert_confirm);
		RelativeLayout dis=(RelativeLayout) view.findViewById(R.id.rl_dis);
		dis.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mpopupWindow.dismiss();
			}
		});
		confirm.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				if(!wxApi.isWXAppInstalled()){
					HelpUtils.initImgErrorToast(FoundMeActivity.this, "请先安装微信");
				}else{
                    wxApi.sendReq(req);
				}
				mpopupWindow.dismiss();
			}
		});
		bindPhone.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				mpopupWindow.dismiss();
			}
		});
		view.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.fade_in));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.layout);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_bottom_in));
		
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		
		mpopupWindow.setContentView(view);
		mpopupWindow.showAtLocation(open, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}
	/**
	 * Built in setView with scope snsapi_userinfo; tag() depends on setView having run first.
	 */
	SendAuth.Req req;
	// Exchanges the WeChat auth code for a unionid and binds it to the current account
	public static void loadWXUserInfo() {
		// Runs on its own thread because HttpUtil.httpsGet blocks while the HTTPS request
		// completes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				// OAuth access-token request that exchanges WX_CODE; an unset or reused code gives
				// a response without a unionid.
				String access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
						+ "YOUR_WECHAT_APP_ID"
						+ "&secret="
						+ "YOUR_WECHAT_APP_SECRET"
						+ "&code="
						+ WX_CODE
						+ "&grant_type=authorization_code";
							String tokenResult = HttpUtil.httpsGet(access_token_url);
							// A null response, or a missing or empty unionid, ends the flow with
							// no message to the user.
							if(tokenResult!=null){
								JSONObject tokenObject = JSON.parseObject(tokenResult);
								String unionid = tokenObject.getString("unionid");
								Log.e("--", "unionid==="+unionid);
								if(unionid!=null&&!"".equals(unionid)){
									HttpServiceClient.getInstance().bindWechat(TApplication.getInstance().token, unionid, new Callback<Result>() {
										@Override
										public void success(Result result,Response arg1) {
											if("0".equals(result.getCode())){
												// Marks the account bound in shared app state, then
												// reruns readyForNewTest and getBest so the button
												// and list match the new state.
												TApplication.getInstance().BIND_WECHAT = true;
												HelpUtils.initImgSuccessToast(context, "绑定成功");
												readyForNewTest();
												getBest();
											}else{
												HelpUtils.initImgErrorToast(context, result.getMessage());
											}
										}
										@Override
										public void failure(RetrofitError arg0) {
											HelpUtils.initImgErrorToast(context, arg0.getMessage());
										}
									});
								}
							}
				}catch (HttpException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

}
