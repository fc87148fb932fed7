/*
 * Edits a resume's name. The current name and id arrive in the launching intent; the field is
 * prefilled, and the soft keyboard opens after a short delay. Save sends the trimmed name to the
 * server. On success it writes the returned id into the static EditResumeActivity instance and its
 * three adapters, asks that screen and MyResumeActivity to reload, and closes. Those static
 * instances must already exist when a save succeeds.
 */
package com.drararex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.ResumeStateResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddResumeNameActivity extends BaseActivity {

	private EditText name;
	private TextView save;
	private String nameStr = "";
	private String id = "";
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_resume_name);
		setView();
		addListener();
		openKeyBorad();
	}

	private void openKeyBorad() {
		// Waits 500 ms after creation before asking the input method to show the keyboard for the
		// name field; the task runs on the Timer's own thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(name, 0);
			}
		}, 500);
	}

	private void setView() {
		Intent intent = this.getIntent();
		// The "name" extra is required: its length is used below to put the cursor at the end of
		// the prefilled text.
		nameStr = intent.getStringExtra("name");
		id = intent.getStringExtra("id");
		name = (EditText) findViewById(R.id.editText1);
		name.setText(nameStr);
		name.setSelection(nameStr.length());
		save = (TextView) findViewById(R.id.save);
		back = (RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		save.setOnClickListener(new View.OnClickListener() {
			private String titleStr;

			@Override
			public void onClick(View v) {
				titleStr = name.getText().toString().trim();
				// Trimming makes a name of only spaces count as empty, so it gets the empty-name
				// toast and no request is sent.
				if (titleStr != null && !"".equals(titleStr)) {
					HelpUtils.loading(AddResumeNameActivity.this);
					HttpServiceClient.getInstance().saveResumeName(TApplication.getInstance().token, 1,
							name.getText().toString().trim(), id, new Callback<ResumeStateResult>() {

								@Override
								public void success(ResumeStateResult arg0, Response arg1) {
									if ("0".equals(arg0.getCode())) {
										// The returned id is turned into a string and copied to
										// the screen and all three adapters so their later
										// requests use it.
										EditResumeActivity.mInstance.id = arg0.getDatas() + "";
										EditResumeActivity.workwayAdapter.id = EditResumeActivity.projectAdapter.id =
												EditResumeActivity.eduAdapter.id = EditResumeActivity.mInstance.id;
										EditResumeActivity.mInstance.getData();
										MyResumeActivity.mInstance.getItem();
										AddResumeNameActivity.this.finish();
									} else {
										HelpUtils.initImgErrorToast(AddResumeNameActivity.this, arg0.getMessage());
									}
									// The loading indicator is closed whichever code comes back;
									// the failure path below closes it too.
									HelpUtils.closeLoading();
								}

								@Override
								public void failure(RetrofitError arg0) {
									HelpUtils.closeLoading();
									HelpUtils.initImgErrorToast(AddResumeNameActivity.this, arg0.getMessage());
								}
							});
				} else {
					HelpUtils.initImgErrorToast(AddResumeNameActivity.this, "简历名称不能为空");
				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddResumeNameActivity.this.finish();
			}
		});
	}
}
