/*
 * Hosts the main screen's four tabs. Each tab click replaces the content frame with the window of
 * a child activity started under a fixed id, and setIcons lights one icon and dims the other
 * three. onCreate shows the job tab before requesting the user's profile and BEST report list; the
 * callbacks store the results in TApplication's static fields for other screens. The constructor
 * publishes the instance through a static field.
 */
package com.drararex.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drararex.entity.BestResult;
import com.drararex.entity.GetUserInfoResult;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页：底部四个标签，各标签的页面作为子Activity显示在content中
 */
public class HomePageActivity extends ActivityGroup {
	/**
	 * These ids key the child activities in the local activity manager, one per tab.
	 */
	private static final String JOB_ID = "job";// 求职
	private static final String HR_ID = "hr";// 发现
	private static final String MSG_ID = "msg";// 消息
	private static final String MINE_ID = "mine";// 我的

	private LinearLayout job, hr, msg, mine;
	private ImageView ivJob, ivHr, ivMsg, ivMine;
	private FrameLayout mContent;

	/**
	 * Set when the object is constructed, before onCreate runs, and never cleared here.
	 */
	public static HomePageActivity mInstance = null;

	public HomePageActivity() {
		mInstance = this;
	}

	public static HomePageActivity getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		setView();
		addListener();
		showJob();
		getUserData();
	}

	/**
	 * 登录后读取当前用户的匹配度、微信绑定、头像和已完成的BEST测评
	 */
	private void getUserData() {
		HttpServiceClient.getInstance().getUserInfo(TApplication.token, new Callback<GetUserInfoResult>() {

			@Override
			public void success(GetUserInfoResult result, Response arg1) {
				// Only code 0 updates the shared fields; any other code or a network failure
				// leaves their previous values.
				if ("0".equals(result.getCode())) {
					TApplication.USER_ICON = result.getDatas().getAvator();// 头像
					TApplication.BIND_WECHAT = result.getDatas().getIsbind();// 是否绑定微信
					TApplication.MATCH_DEGREE = result.getDatas().getMatchdegree();// 职位匹配度
					// showJob ran in onCreate before this request was sent.
					JobActivity.getInstance().initMatchDegree();
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
			}
		});
		HttpServiceClient.getInstance().getReportList(TApplication.token, new Callback<BestResult>() {

			@Override
			public void success(BestResult result, Response arg1) {
				if ("0".equals(result.getCode())) {
					// Both values are reset first, so a list with no finished report leaves
					// FINSHED false and SHEETID empty.
					TApplication.FINSHED = false;
					TApplication.SHEETID = "";
					// 列表由新到旧，第一份已完成（status 2）的即最近一次测评
					for (int i = 0; i < result.getDatas().size(); i++) {
						if (2 == result.getDatas().get(i).getStatus()) {
							TApplication.FINSHED = true;
							TApplication.SHEETID = result.getDatas().get(i).getSheetid();
							break;
						}
					}
				}
			}

			@Override
			public void failure(RetrofitError arg0) {
			}
		});
	}

	private void setView() {
		job = (LinearLayout) findViewById(R.id.ll_job);
		hr = (LinearLayout) findViewById(R.id.ll_hr);
		msg = (LinearLayout) findViewById(R.id.ll_msg);
		mine = (LinearLayout) findViewById(R.id.ll_mine);
		ivJob = (ImageView) findViewById(R.id.iv_job);
		ivHr = (ImageView) findViewById(R.id.iv_hr);
		ivMsg = (ImageView) findViewById(R.id.iv_msg);
		ivMine = (ImageView) findViewById(R.id.iv_mine);
		mContent = (FrameLayout) findViewById(R.id.content);
	}

	private void addListener() {
		job.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showJob();
			}
		});
		hr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showHr();
			}
		});
		msg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMsg();
			}
		});
		mine.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showMine();
			}
		});
	}

	/**
	 * 求职标签
	 */
	private void showJob() {
		addView(JOB_ID, JobActivity.class);
		// Argument order is job, discover, message, mine; the _h drawable marks the selected tab
		// and _n the others.
		setIcons(R.drawable.tab_job_icon_h, R.drawable.tab_zyc_icon_n,
				R.drawable.tab_msg_icon_n, R.drawable.tab_me_icon_n);
	}

	/**
	 * 发现标签（发现真我、性格轨迹）
	 */
	public void showHr() {
		// Public, unlike the other three tab methods.
		addView(HR_ID, HrForceActivity.class);
		setIcons(R.drawable.tab_job_icon_n, R.drawable.tab_zyc_icon_h,
				R.drawable.tab_msg_icon_n, R.drawable.tab_me_icon_n);
	}

	/**
	 * 消息标签
	 */
	private void showMsg() {
		addView(MSG_ID, MessageActivity.class);
		setIcons(R.drawable.tab_job_icon_n, R.drawable.tab_zyc_icon_n,
				R.drawable.tab_msg_icon_h, R.drawable.tab_me_icon_n);
	}

	/**
	 * 我的标签
	 */
	private void showMine() {
		addView(MINE_ID, MineActivity.class);
		setIcons(R.drawable.tab_job_icon_n, R.drawable.tab_zyc_icon_n,
				R.drawable.tab_msg_icon_n, R.drawable.tab_me_icon_h);
	}

	private void setIcons(int jobIcon, int hrIcon, int msgIcon, int mineIcon) {
		ivJob.setImageResource(jobIcon);
		ivHr.setImageResource(hrIcon);
		ivMsg.setImageResource(msgIcon);
		ivMine.setImageResource(mineIcon);
	}

	/**
	 * 把标签页面的窗口放入mContent中显示
	 */
	public void addView(String id, Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		// Clearing first keeps exactly one tab window in the frame; without it, windows would
		// stack.
		mContent.removeAllViews();
		// The returned window's decor view is the child activity's whole view tree.
		Window w = getLocalActivityManager().startActivity(id, intent);
		mContent.addView(w.getDecorView());
	}
}
