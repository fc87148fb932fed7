/*
 * Shows the current user's profile tab and links to its sub-screens. onCreate publishes the
 * activity through the static getInstens, binds the views, wires the rows and loads the profile;
 * onDestroy clears that reference. updateUserInfo is public, so other code can call it through
 * getInstens to reload the profile. The applied-jobs and collected-jobs rows open one screen, told
 * apart by the tag extra.
 */
package com.drararex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.GetUserInfoResult;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的
 */
public class MineActivity extends Activity {
	/**
	 * Non-null only between onCreate and onDestroy, so any caller must check it before use.
	 */
	public static MineActivity getInstens = null;

	private ImageView icon;// 头像
	private TextView name;// 姓名
	private TextView phone;// 电话
	private TextView discType;// DISC类型
	private TextView discName;// DISC类型名称
	private RelativeLayout edit;// 基本信息
	private RelativeLayout myResume;// 我的简历
	private RelativeLayout position;// 申请的职位
	private LinearLayout collection;// 收藏的职位
	private RelativeLayout objective;// 求职意向
	private RelativeLayout setting;// 设置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		getInstens = this;
		setView();
		addListener();
		updateUserInfo();
	}

	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy so the static field never points at a destroyed activity.
		getInstens = null;
		super.onDestroy();
	}

	/**
	 * 重新获取并显示用户信息
	 */
	public void updateUserInfo() {
		// The request is asynchronous; the views change only when it succeeds with code 0, and
		// otherwise keep what they showed.
		HttpServiceClient.getInstance().getUserInfo(TApplication.token, new Callback<GetUserInfoResult>() {

			@Override
			public void success(GetUserInfoResult arg0, Response arg1) {
				if ("0".equals(arg0.getCode())) {
					// The avatar is loaded by ImageLoader from the returned address into the icon
					// view.
					ImageLoader.getInstance().displayImage(arg0.getDatas().getAvator(), icon);
					name.setText(arg0.getDatas().getName());
					phone.setText(arg0.getDatas().getContactphone());
					// Type and type name come from a nested disc object in the same response.
					discType.setText(arg0.getDatas().getDisc().getType());
					discName.setText(arg0.getDatas().getDisc().getTypename());
				}
			}

			@Override
			public void failure(RetrofitError arg0) {

			}
		});
	}

	private void setView() {
		icon = (ImageView) findViewById(R.id.circleImageView1);
		name = (TextView) findViewById(R.id.tv_name);
		phone = (TextView) findViewById(R.id.tv_phone);
		discType = (TextView) findViewById(R.id.tv_disc_type);
		discName = (TextView) findViewById(R.id.tv_disc_name);
		edit = (RelativeLayout) findViewById(R.id.rl_edit);
		myResume = (RelativeLayout) findViewById(R.id.myresume);
		position = (RelativeLayout) findViewById(R.id.rl_position);
		collection = (LinearLayout) findViewById(R.id.ll_collection);
		objective = (RelativeLayout) findViewById(R.id.rl_objective);
		setting = (RelativeLayout) findViewById(R.id.rl_setting);
	}

	private void addListener() {
		edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MineActivity.this, MineDetailsActivity.class);
			}
		});
		myResume.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MineActivity.this, MyResumeActivity.class);
			}
		});
		position.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCollectionAndPosition(0);
			}
		});
		collection.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showCollectionAndPosition(1);
			}
		});
		objective.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MineActivity.this, ObjectiveJobActivity.class);
			}
		});
		setting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				HelpUtils.skipActivityNoFinsh(MineActivity.this, SettingActivity.class);
			}
		});
	}

	/**
	 * tag 0：申请的职位，1：收藏的职位
	 */
	private void showCollectionAndPosition(int tag) {
		Intent intent = new Intent(MineActivity.this, MainCollectionAndPositionActivity.class);
		intent.putExtra("tag", tag);
		// Both rows reach this same activity; only the tag extra differs.
		startActivity(intent);
	}
}
