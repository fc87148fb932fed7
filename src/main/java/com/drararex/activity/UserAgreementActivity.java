/*
 * Shows the user agreement layout; its only behaviour is the back row, which finishes the activity
 * and returns to the previous screen.
 */
package com.drararex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drararex.service.BaseActivity;

/**
 * 用户协议
 */
public class UserAgreementActivity extends BaseActivity {
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_agreement);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
