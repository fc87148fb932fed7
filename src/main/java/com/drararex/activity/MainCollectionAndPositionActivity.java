/*
 * Hosts two child activities as switchable tabs inside one screen: the left tab embeds
 * ToApplyToJobActivity and the right tab CollectionJobActivity. Each tab click goes through
 * showLeft or showRight. These call addView, which starts the child through the
 * LocalActivityManager and puts its window's decor view into the content frame, then swap the tab
 * backgrounds and text colours. The launching Intent picks the starting tab.
 */
package com.drararex.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainCollectionAndPositionActivity extends ActivityGroup {
	/**
	 * Keys under which the child activities are started in the LocalActivityManager; each tab
	 * always uses the same key.
	 */
	private static final String RIGHT_ID = "right";// 收藏职位标签
	private static final String LEFT_ID = "left";// 职位申请标签

	private RelativeLayout back;
	private RelativeLayout left,right;
	private TextView tleft,tright;
	private FrameLayout mContent;

	@Override
	protected void onDestroy() {
		// Removes the background drawables from both tab views before the group is destroyed.
		right.setBackgroundDrawable(null);
		left.setBackgroundDrawable(null);
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_collection_and_position);
		// From API 19 the status and navigation bars are made translucent, so the layout can
		// extend beneath them.
		if (android.os.Build.VERSION.SDK_INT >= 19) {// android 4.4
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		setView();
		addListener();
	}

	private void setView() {
		back = (RelativeLayout) findViewById(R.id.rl_back);
		tleft = (TextView) findViewById(R.id.tv_left);
		tright = (TextView) findViewById(R.id.tv_right);
		
		right = (RelativeLayout) findViewById(R.id.rl_right);
		left = (RelativeLayout) findViewById(R.id.rl_left);
		mContent = (FrameLayout) findViewById(R.id.content);

		// Only a "tag" extra equal to 0 opens the left tab; any other value, or a missing extra
		// (read as -1), opens the right tab.
		if (getIntent().getIntExtra("tag", -1) == 0) {// 显示左侧标签
			showLeft();
		} else {// 显示右侧标签
			showRight();
		}
	}

	/**
	 * 右侧标签点击显示（收藏的职位）
	 */
	private void showRight() {
		addView(RIGHT_ID, CollectionJobActivity.class);
		// The selected tab gets the highlighted background and maincolor text, while the other
		// goes back to the normal background and white text.
		right.setBackgroundResource(R.drawable.nav_list_right_h);
		left.setBackgroundResource(R.drawable.nav_list_left_n);
		tright.setTextColor(getResources().getColor(R.color.maincolor));
		tleft.setTextColor(getResources().getColor(R.color.white));
	}

	/**
	 * 左侧标签点击显示（申请的职位）
	 */
	private void showLeft() {
		addView(LEFT_ID, ToApplyToJobActivity.class);
		left.setBackgroundResource(R.drawable.nav_list_left_h);
		right.setBackgroundResource(R.drawable.nav_list_right_n);
		tright.setTextColor(getResources().getColor(R.color.white));
		tleft.setTextColor(getResources().getColor(R.color.maincolor));
	}

	/**
	 * 添加将要被显示的Activity到FrameLayout布局对象
	 * mContent中
	 */
	public void addView(String id, Class<?> activityClass) {

		Intent intent = new Intent(this, activityClass);

		/* 清空FrameLayout中的所有对象 */
		mContent.removeAllViews();

		/* 获得LocalActivityManager启动的Activity的View Object. */
		Window w = getLocalActivityManager().startActivity(id, intent);

		// The frame was emptied just above, so the chosen child's decor view becomes its only
		// content.
		mContent.addView(w.getDecorView());
	}



/**
 * Back finishes the whole group. A tab listener runs the full swap again even when its tab is
 * already selected.
 */
private void addListener(){
	back.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			MainCollectionAndPositionActivity.this.finish();
		}
	});
	right.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showRight();
		}
	});
	
	left.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			showLeft();
		}
	});
	
}
}
