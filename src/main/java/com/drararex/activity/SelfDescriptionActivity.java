/*
 * Edits the self-description of a resume, given an "id" and the current "content" through intent
 * extras. A counter shows the length of the text and updates on every edit. Save rejects blank
 * text, then sends the trimmed text with the user's token and the id. When the server returns code
 * "0", the screen closes and EditResumeActivity.mInstance reloads its data.
 */
package com.drararex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.ResumeStateResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelfDescriptionActivity extends BaseActivity{

	private EditText content;
	private RelativeLayout back;
	private TextView count;
	private TextView save;
	/**
	 * The resume id from the intent, sent back unchanged with the saved text.
	 */
	private String id="";
	private String contentStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_description);
		setView();
		addListener();
	}
	private void setView(){
		Intent intent=getIntent();
		id=intent.getStringExtra("id");
		contentStr=intent.getStringExtra("content");
		save=(TextView)findViewById(R.id.save);
		content=(EditText)findViewById(R.id.editText1);
		count=(TextView)findViewById(R.id.tv_count);
		content.setText(contentStr);
		back=(RelativeLayout)findViewById(R.id.rl_back);
		// The counter starts at the length of the text passed in, so "hello" shows 5.
		count.setText(contentStr.length()+"");
	}
	private void addListener(){
		 content.addTextChangedListener(new TextWatcher() {

             public void onTextChanged(CharSequence s, int start, int before,
                     int count) {
               
                 // This counts the raw text, spaces included, while save sends the trimmed text,
                 // so the number shown can be larger than what is stored.
                 SelfDescriptionActivity.this.count.setText(s.length()+"");
             }

             public void beforeTextChanged(CharSequence s, int start,
                     int count, int after) {
             }

             public void afterTextChanged(Editable s) {
               
             }
         });
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String titleStr=content.getText().toString().trim();
				// Text made only of spaces trims to empty and is rejected with a toast before any
				// request is made.
				if(titleStr==null||"".equals(titleStr)){
					HelpUtils.initImgErrorToast(SelfDescriptionActivity.this, "自我描述不能为空");
					return;
				}
				HelpUtils.loading(SelfDescriptionActivity.this);
				HttpServiceClient.getInstance().saveSelfreview(TApplication.getInstance().token,id, content.getText().toString().trim(), new Callback<ResumeStateResult>() {

					@Override
					public void success(ResumeStateResult t,
							Response response) {
						if("0".equals(t.getCode())){
							// The screen closes and the resume screen reloads only on code "0". On
							// any other code or on failure, the screen stays open and only the
							// loading indicator is closed.
							finish();
							EditResumeActivity.mInstance.getData();
						}
						HelpUtils.closeLoading();
					}
					
					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.closeLoading();
					}
				});
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
