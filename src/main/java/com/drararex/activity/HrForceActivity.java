/*
 * Hosts a two-segment switch inside the discover tab, in the same way as the home screen. Each
 * segment starts its child activity under a fixed id and puts that window alone in the content
 * frame. The chosen segment gets the highlighted background and main-colour text, the other gets
 * the plain background and white text. The left segment is shown on creation.
 */
package com.drararex.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 发现：左侧发现真我，右侧性格轨迹
 */
public class HrForceActivity extends ActivityGroup {
	/**
	 * Keys for the two child activities in the local activity manager.
	 */
	private static final String LEFT_ID = "left";// 发现真我
	private static final String RIGHT_ID = "right";// 性格轨迹

	private TextView tleft, tright;
	private FrameLayout mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr_force);
		setView();
		addListener();
		showLeft();
	}

	private void setView() {
		tleft = (TextView) findViewById(R.id.tv_left);
		tright = (TextView) findViewById(R.id.tv_right);
		mContent = (FrameLayout) findViewById(R.id.content);
	}

	private void addListener() {
		tleft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showLeft();
			}
		});
		tright.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRight();
			}
		});
	}

	private void showLeft() {
		addView(LEFT_ID, FoundMeActivity.class);
		tleft.setBackgroundResource(R.drawable.content_findme_list_left_bg_h);
		tright.setBackgroundResource(R.drawable.content_findme_list_right_bg_n);
		tleft.setTextColor(getResources().getColor(R.color.maincolor));
		tright.setTextColor(getResources().getColor(R.color.white));
	}

	private void showRight() {
		addView(RIGHT_ID, PersonalityTraitActivity.class);
		tleft.setBackgroundResource(R.drawable.content_findme_list_left_bg_n);
		tright.setBackgroundResource(R.drawable.content_findme_list_right_bg_h);
		tleft.setTextColor(getResources().getColor(R.color.white));
		tright.setTextColor(getResources().getColor(R.color.maincolor));
	}

	public void addView(String id, Class<?> activityClass) {
		Intent intent = new Intent(this, activityClass);
		// Removing the previous window first leaves only the selected segment's page visible.
		mContent.removeAllViews();
		Window w = getLocalActivityManager().startActivity(id, intent);
		mContent.addView(w.getDecorView());
	}
}
