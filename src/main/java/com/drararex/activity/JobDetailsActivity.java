/*
 * Shows one job posting fetched from the server by the integer "jobid" extra, and lets the user
 * favorite it, apply to it, open its company page or share it to WeChat. onCreate binds the views
 * and click listeners, then getData requests the details and fills every view inside the Retrofit
 * success callback. onResume refetches only after a first successful load has set init to 1.
 * Sharing first fetches share metadata and opens a bottom popup. Choosing a target builds a WeChat
 * request whose thumbnail is downloaded on a background thread, and a Handler then sends the
 * request on the main thread.
 */
package com.drararex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.JobDesc;
import com.drararex.entity.JobDetailsResult;
import com.drararex.entity.Result;
import com.drararex.entity.ShareResult;
import com.drararex.layout.RoundProgressBar;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.ImageService;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class JobDetailsActivity extends BaseActivity {

	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.jobsite.example";

	private LinearLayout collection, sendResume, CompanyFL;
	private RelativeLayout back, share;
	private Button companyDetails;
	private TextView jobName, address, sendTime, companyName, tMoney,
			workType, age, workage, lang, degree, welfare, qualifications,
			responsibilities, hired, invited, recruits, applied, resumeviewed,
			tisfav, desc, behavior, disqualification,forInternet,offline;
	// 配对
	private RoundProgressBar bar;
	private TextView tsendresume, tag;
	private ImageView favicon, tagIcon;
	/**
	 * Assigned in the constructor, so getInstance returns the most recently constructed activity,
	 * or null before any has been built.
	 */
	static JobDetailsActivity mInstance = null;
	private List<JobDesc> list = new ArrayList<JobDesc>();
	private int companyid;
	/**
	 * Stored as the String form of the int extra; a missing extra yields "-1", and that string is
	 * what every server call and SelectResumeActivity receive.
	 */
	private String jobid = "";
	private int jobCode = -1;
	/**
	 * isfav and isapply are first copied from the server response; after that, only the favorite
	 * callbacks change isfav.
	 */
	private boolean isfav = false, isapply = false, flag;
	private SharedPreferences mpPreferences;
	private SharedPreferences.Editor editor;

	public JobDetailsActivity() {
		mInstance = this;
	}

	@Override
	protected void onResume() {
		// init stays 0 until the first successful response, so the onResume that follows onCreate
		// does not send a second request while onCreate's request is still pending.
		if (init!=0) {
			getData(); 
		}
		super.onResume();
	}

	public static JobDetailsActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_details);
		setView();
		addListener();
		getData();
	}

	private void setView() {
		forInternet=(TextView) findViewById(R.id.for_internet);
		tag = (TextView) findViewById(R.id.TextView09);
		tagIcon = (ImageView) findViewById(R.id.imageView04);
		CompanyFL=(LinearLayout) findViewById(R.id.ll_company_fl);
		behavior = (TextView) findViewById(R.id.TextView07);
		disqualification = (TextView) findViewById(R.id.TextView08);
		offline=(TextView) findViewById(R.id.textView4);
		
		Intent intent = getIntent();
		jobid = String.valueOf(intent.getIntExtra("jobid", -1));
		// A state of 1 makes the company button close this screen instead of opening
		// CompanyDetailsActivity.
		state=intent.getIntExtra("state", -1);
		// The salary text comes from the launching intent, not from the details response, so it
		// appears before the request completes.
		money=intent.getStringExtra("money");

		mpPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		bar = (RoundProgressBar) findViewById(R.id.imageView9);
		tsendresume = (TextView) findViewById(R.id.tv_sendresume);
		tisfav = (TextView) findViewById(R.id.tv_favjob);
		favicon = (ImageView) findViewById(R.id.imageView10);
		companyDetails = (Button) findViewById(R.id.button1);
		welfare = (TextView) findViewById(R.id.TextView27);
		qualifications = (TextView) findViewById(R.id.TextView25);
		responsibilities = (TextView) findViewById(R.id.TextView23);
		hired = (TextView) findViewById(R.id.TextView20);
		invited = (TextView) findViewById(R.id.TextView17);
		recruits = (TextView) findViewById(R.id.TextView13);
		applied = (TextView) findViewById(R.id.TextView14);
		resumeviewed = (TextView) findViewById(R.id.TextView18);
		degree = (TextView) findViewById(R.id.TextView05);
		lang = (TextView) findViewById(R.id.TextView06);
		workage = (TextView) findViewById(R.id.TextView03);
		age = (TextView) findViewById(R.id.TextView02);
		workType = (TextView) findViewById(R.id.textView8);
		companyName = (TextView) findViewById(R.id.textView6);
		tMoney = (TextView) findViewById(R.id.textView5);
		sendTime = (TextView) findViewById(R.id.TextView01);
		address = (TextView) findViewById(R.id.textView3);
		jobName = (TextView) findViewById(R.id.textView2);
		collection = (LinearLayout) findViewById(R.id.collection);
		sendResume = (LinearLayout) findViewById(R.id.send_resume);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		share = (RelativeLayout) findViewById(R.id.share);
		desc = (TextView) findViewById(R.id.tv_desc);

		tMoney.setText(money);
	}

	String langStr = "";
	int init=0;

	public void getData() {
		// The loading indicator opened here is closed in both the success and the failure
		// callback.
		HelpUtils.loading(this);
		HttpServiceClient.getInstance().getJobDetails(
				TApplication.getInstance().token, jobid,
				new Callback<JobDetailsResult>() {
					@Override
					public void success(JobDetailsResult result, Response arg1) {
						// A code of "0" means success; any other code only shows the server
						// message as a toast and leaves the views unchanged.
						if ("0".equals(result.getCode())) {
							// An isspider value of 0 hides the forInternet label; any other value
							// shows it.
							if (result.getDatas().getIsspider()==0) {
								forInternet.setVisibility(View.GONE);
							}else{
								forInternet.setVisibility(View.VISIBLE);
							}
							
							// langStr is a field, so it must be reset here or a refetch from
							// onResume would append the languages to the previous text.
							langStr="";
							// Marks a successful load, which lets later onResume calls refetch the
							// details.
							init=1;
							jobName.setText(result.getDatas().getTitle());
							// Only the first address is shown, none of an empty list.
							address.setText(result.getDatas().getAddress().isEmpty() ? ""
									: result.getDatas().getAddress().get(0));
							sendTime.setText(result.getDatas().getUpdatetime());
							companyName.setText(result.getDatas().getCompany()
									.getName());
							workType.setText(result.getDatas().getType());
							age.setText(result.getDatas().getRequire()
									.getAgeRange());
							workage.setText(result.getDatas().getRequire()
									.getWorkage());

								// Each language is followed by two spaces, e.g. ["A","B"] gives "A
								// B  "; an empty list leaves langStr empty, so the fallback label
								// is shown.
								if (result.getDatas().getRequire()
										.getLang().size()>0) {
								for(int i=0;i<result.getDatas().getRequire()
										.getLang().size();i++){
									langStr+=result.getDatas().getRequire()
										.getLang().get(i)+"  ";
								}}
								if("".equals(langStr)||langStr==null){
									lang.setText("语言不限");
								}else{
									lang.setText(langStr);
								}
							// Both an empty and a null education value fall back to the fixed
							// label; "".equals(null) is false, so the null case is caught by the
							// second test.
							if ("".equals(result.getDatas().getRequire()
									.getEdu())
									|| result.getDatas().getRequire().getEdu() == null) {
								degree.setText("学历不限");
							} else {
								degree.setText(result.getDatas().getRequire()
										.getEdu());
							}
							// The statistics counters are numeric, so they go through
							// String.valueOf before being set as text.
							recruits.setText(String.valueOf(result.getDatas()
									.getStat().getRecruits()));
							applied.setText(String.valueOf(result.getDatas()
									.getStat().getApplied()));
							resumeviewed.setText(String.valueOf(result
									.getDatas().getStat().getResumeviewed()));
							invited.setText(String.valueOf(result.getDatas()
									.getStat().getInvited()));
							hired.setText(String.valueOf(result.getDatas()
									.getStat().getHired()));
							responsibilities.setText(result.getDatas()
									.getDesc().getResponsibilities());
							qualifications.setText(result.getDatas()
									.getDesc().getQualifications());
							jobCode = result.getDatas().getJobcode();
							desc.setText(result.getDatas().getMatchreport()
									.getDesc());
							// Benefits are joined one per line, each ending in "\n"; an empty list
							// hides the whole CompanyFL section.
							String benefit = "";
							for (int i = 0; i < result.getDatas().getBenefit()
									.size(); i++) {
								benefit += result.getDatas().getBenefit()
										.get(i) + "\n";
							}
							welfare.setText(benefit);
							if(result.getDatas().getBenefit().size()<1){
								CompanyFL.setVisibility(View.GONE);
							}
							

							// Kept for the company button, which passes it to
							// CompanyDetailsActivity.
							companyid = result.getDatas().getCompany().getId();
							isfav = result.getDatas().getIsfav();
							isapply = result.getDatas().getIsapply();

							if (isfav) {
								favicon.setBackgroundResource(R.drawable.tab_jobdetail_favor_h_icon);
								tisfav.setText("已收藏");
							} else {
								favicon.setBackgroundResource(R.drawable.tab_jobdetail_favor_icon);
								tisfav.setText("收藏职位");
							}
							// An applied job gets the gray background and stops taking clicks;
							// otherwise the blue, clickable state is restored, which matters when
							// onResume refetches after an application.
							if (isapply) {
								sendResume
										.setBackgroundResource(R.drawable.gray_menu_bg);
								sendResume.setClickable(false);
								tsendresume.setText("已投递");
							} else {
								sendResume
										.setBackgroundResource(R.drawable.blue_menu_bg);
								sendResume.setClickable(true);
								tsendresume.setText("我要应聘");
							}
							// If the match degree has a fraction, the int cast truncates it, e.g.
							// 79.9 becomes 79 and falls in the 60–79 color band.
							final int count = (int) result.getDatas()
									.getMatchreport().getDegree();

							// With no match degree, the ring is hidden and the tag icon is shown
							// with a label padded by leading spaces.
							if (result.getDatas().getMatchreport()
									.isNomatchdegree()) {
								bar.setVisibility(View.GONE);
								tagIcon.setVisibility(View.VISIBLE);
								tag.setText("          未匹配");
							} else {
								// Color bands are below 60, 60 to 79, 80 to 89, and 90 or more;
								// for example, 85 fails the first two tests and takes the third
								// color.
								if (count < 60) {
									bar.setRoundProgressColor(Color
											.parseColor("#DADADA"));
								} else if (count < 80) {
									bar.setRoundProgressColor(Color
											.parseColor("#FFC147"));
								} else if (count < 90) {
									bar.setRoundProgressColor(Color
											.parseColor("#FE999B"));
								} else {
									bar.setRoundProgressColor(Color
											.parseColor("#37C6C1"));
								}
								bar.setProgress(count);
							}
							// Match items are copied into list one by one, but only when the item
							// list is non-null and non-empty.
							if (result.getDatas().getMatchreport().getItems() != null
									&& result.getDatas().getMatchreport()
											.getItems().size() > 0) {
								for (int i = 0; i < result.getDatas()
										.getMatchreport().getItems().size(); i++) {
									list.add(result.getDatas()
											.getMatchreport().getItems().get(i));
								}
							}

							// An empty behavior string shows the placeholder text instead of a
							// blank field.
							if ("".equals(result.getDatas().getMatchreport()
									.getBehavior())) {
								behavior.setText("无");
							} else {
								behavior.setText(result.getDatas().getMatchreport()
										.getBehavior());
							}
							disqualification.setText(result.getDatas().getMatchreport()
									.getDisqualification());
							
							// temp starts as the placeholder, so an empty disqualification shows
							// the placeholder; otherwise every comma becomes a gray divider glyph,
							// e.g. "a,b" renders as a, divider, b.
							String temp="无";
							if (!"".equals(result.getDatas().getMatchreport()
									.getDisqualification())) {
								 temp = result.getDatas().getMatchreport()
										.getDisqualification();
								
								 temp=temp.replaceAll(",", "<font color=#B0B0B0>丨</font>");
							}
							// This HTML text replaces the plain text set on disqualification just above.
							disqualification.setText(Html.fromHtml(temp));
							// The offline check runs after the applied check, so an expired job
							// always ends with a gray, unclickable button, whether or not the user
							// has applied.
							if(result.getDatas().getOffline()){
								offline.setVisibility(View.VISIBLE);
								sendResume
								.setBackgroundResource(R.drawable.gray_menu_bg);
								sendResume.setClickable(false);
								tsendresume.setText("职位已过期");
							}else{
								offline.setVisibility(View.GONE);
							}
						} else {
							HelpUtils.initImgErrorToast(JobDetailsActivity.this,
									result.getMessage());
						}

						HelpUtils.closeLoading();
					}

					@Override
					public void failure(RetrofitError arg0) {
						// A transport failure shows the error message in a toast, and the views
						// keep whatever they showed before.
						HelpUtils.initImgErrorToast(JobDetailsActivity.this,
								arg0.getMessage());
						HelpUtils.closeLoading();
					}
				});

	}

	private void addListener() {
		companyDetails.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// State 1 returns to the previous screen instead of stacking another company page.
				if (1==state) {
					finish();
				}else{
					Intent intent = new Intent(JobDetailsActivity.this,
							CompanyDetailsActivity.class);
					intent.putExtra("companyid", companyid);
					startActivity(intent);
				}
			

			}
		});

		collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// isfav chooses between cancelling and adding the favorite; the icon, label and
				// flag change only when the server returns "0". The failure callbacks do nothing,
				// so the icon keeps its current state.
				if (isfav) {
					HttpServiceClient.getInstance().canceFavJob(
							TApplication.getInstance().token, jobid,
							new Callback<Result>() {

								@Override
								public void success(Result result,
										Response response) {
									if ("0".equals(result.getCode())) {
										favicon.setBackgroundResource(R.drawable.tab_jobdetail_favor_icon);
										tisfav.setText("收藏职位");
										isfav = false;
									}
								}

								@Override
								public void failure(RetrofitError error) {

								}
							});
				} else {
					// The analytics event is recorded only when adding a favorite, and it is
					// recorded before the request, whatever the request's outcome.
					TCAgent.onEvent(JobDetailsActivity.this, "收藏职位");
					HttpServiceClient.getInstance().favJob(
							TApplication.getInstance().token, jobid,
							new Callback<Result>() {

								@Override
								public void success(Result result,
										Response response) {
									if ("0".equals(result.getCode())) {
										favicon.setBackgroundResource(R.drawable.tab_jobdetail_favor_h_icon);
										tisfav.setText("已收藏");
										isfav = true;
									}
								}

								@Override
								public void failure(RetrofitError error) {

								}
							});
				}
			}
		});
		sendResume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The job id is passed on as the same String sent to the server.
				Intent intent = new Intent(JobDetailsActivity.this,
						SelectResumeActivity.class);
				intent.putExtra("jobid", jobid);
				startActivity(intent);
			}
		});

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.loading(JobDetailsActivity.this);
				// If the share data has no thumbnail (empty or null), a fixed logo image URL is
				// used instead; a non-"0" code opens no popup.
				HttpServiceClient.getInstance().Share(
						TApplication.getInstance().token, jobid,
						new Callback<ShareResult>() {

							@Override
							public void success(ShareResult result,
									Response arg1) {
								if ("0".equals(result.getCode())) {
									if(!"".equals(result.getDatas().getThumbImage())&&result.getDatas().getThumbImage()!=null){
									share(result.getDatas().getThumbImage(),
											result.getDatas().getTitle(),
											result.getDatas().getDescription(),
											result.getDatas().getWebpageUrl());}
									else{
										String imgUrl ="http://images.jobsite.example/new_index/images/logo.png";
										share(imgUrl,
												result.getDatas().getTitle(),
												result.getDatas().getDescription(),
												result.getDatas().getWebpageUrl());
									}
								}

								// Runs for every success code, so the loading indicator also
								// closes when the popup is not shown.
								HelpUtils.closeLoading();
							}

							@Override
							public void failure(RetrofitError arg0) {
								HelpUtils.closeLoading();
							}
						});

			}

		});

	}

	/**
	 * Inflates a new share layout on each call and wires its buttons to the title, URL, image and
	 * description received here; the PopupWindow itself is reused.
	 */
	protected void share(final String thumbImage, final String title,
			final String description, final String webpageurl) {
		View view = View.inflate(JobDetailsActivity.this,
				R.layout.dialog_share, null);
		LinearLayout sharechat = (LinearLayout) view
				.findViewById(R.id.ll_share_chat);

		LinearLayout sharefriend = (LinearLayout) view
				.findViewById(R.id.ll_share_friend);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.ll_sina_share);

		
        RelativeLayout confirm = (RelativeLayout) view.findViewById(R.id.alert_confirm);  
        confirm.setOnClickListener(new OnClickListener() {  
  
            @Override  
            public void onClick(View v) {  
                // mpopupWindow is always set before the popup is shown, so it is non-null when
                // this button can be tapped.
                mpopupWindow.dismiss();
            }  
        });  
		sharefriend.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 1 selects the WeChat timeline scene and 0 a chat session, as mapped in
				// wechatShareNow.
				wechatShare(1, title, webpageurl, thumbImage, description);
			}
		});

		sharechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wechatShare(0, title, webpageurl, thumbImage, description);
			}
		});
		
		 view.startAnimation(AnimationUtils.loadAnimation(JobDetailsActivity.this,R.anim.fade_in)); 
	     LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout); 
	     ll_popup.startAnimation(AnimationUtils.loadAnimation(JobDetailsActivity.this,R.anim.push_bottom_in));
	     
		// Created once and then reused with new content each time; a full-screen size, a non-null
		// background, focusable and outside-touchable together let taps outside the content
		// dismiss it.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
			BitmapDrawable dw = new BitmapDrawable();
			mpopupWindow.setBackgroundDrawable(dw);
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
		// Anchored to the share button's window and aligned to the bottom of the screen.
		mpopupWindow.showAtLocation(share, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	IWXAPI wxApi;
	byte[] data = null;

	// 微信分享（朋友，朋友圈）
	protected void wechatShare(int i, final String title,
			final String webpageUrl, final String imageUrl, String ContentText) {
		// 将应用注册到微信
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// The app is registered again on every share, before the installed check.
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// Without WeChat installed, only a toast appears and no request is built.
		if (!wxApi.isWXAppInstalled()) {
			HelpUtils.initImgErrorToast(JobDetailsActivity.this, "请先安装微信");
		} else {

			wechatShareNow(i, title, webpageUrl, imageUrl, ContentText);

		}

	}

	// 微信分享前期准备
	private void wechatShareNow(final int i, final String title,
			final String clickUrl, final String imageUrl, String contentText) {

		// 1. 初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = clickUrl;

		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		msg1 = new WXMediaMessage(webpage);

		// 2. 初始化 msg
		// WXMediaMessage 中包含的各项内容的初始化：

		msg1.title = title;// 标题
		msg1.description = contentText;// 描述
		// The thumbnail is downloaded off the main thread; on success, message 0 tells the handler
		// to finish sending. An exception only prints a stack trace, so nothing is sent.
		new Thread() {
			@Override
			public void run() {
				try {
					data = ImageService.getImage(imageUrl);// 图片
					handler.sendEmptyMessage(0);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				super.run();
			}
		}.start();

		// 3. 初始化一个Req
		req = new SendMessageToWX.Req();
		// Although the download thread has already started, the handler runs on the main thread,
		// which is busy in this method, so req and msg1 are complete before handleMessage can read
		// them.
		req.transaction = String.valueOf(System.currentTimeMillis());// 唯一标识

		req.message = msg1;
		// 0 selects a chat session; any other value selects the timeline.
		req.scene = i == 0 ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;// 0是好友，1是朋友圈
	}

	SendMessageToWX.Req req;

	/**
	 * Built during construction on the main thread, so handleMessage runs there and can use the
	 * image bytes left in data by the download thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {
				// The downloaded bytes are decoded into the thumbnail bitmap, which must be
				// attached to msg1 before sendReq dispatches the request that references it.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
						data.length);

				// 4. 将img写入Req对象
				msg1.setThumbImage(bitmap);
				// 5. 发送消息到微信终端程序
				wxApi.sendReq(req);
			}
		}

	};
	/**
	 * msg1 and req are shared between wechatShareNow and the handler; a second share started
	 * before the first image arrives replaces both.
	 */
	WXMediaMessage msg1;
	/**
	 * Read from the "state" intent extra, -1 when absent; only the value 1 changes the company
	 * button's behavior.
	 */
	int state = -1;
	private PopupWindow mpopupWindow;
	/**
	 * Filled from the "money" intent extra in setView and shown in tMoney.
	 */
	private String money="";



}
