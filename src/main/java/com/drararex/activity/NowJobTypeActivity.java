/*
 * Screen with two actions: picking a job opens GetJobListAActivity with the extra "state" set to 1
 * and closes this screen, and back just closes it.
 */
package com.drararex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.drararex.service.BaseActivity;

public class NowJobTypeActivity extends BaseActivity{
	private RelativeLayout back;
	private RelativeLayout selectJob;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_now_job_type);
		setView();
		addListener();
	}
	

	private void setView() {
		selectJob = (RelativeLayout) findViewById(R.id.rl_selectjob);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		selectJob.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NowJobTypeActivity.this,GetJobListAActivity.class);
				intent.putExtra("state", 1);
				NowJobTypeActivity.this.startActivity(intent);
				// Finishing after the start means Back from the job list skips this screen.
				NowJobTypeActivity.this.finish();
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
