/*
 * Sends user feedback: the send button reads the message and an optional contact field, rejects an
 * empty message, and posts both with the stored token through sendFeedback. A reply with code "0"
 * shows a success toast and closes the screen, and any other code shows the server's message and
 * keeps the text for another try.
 */
package com.drararex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.Result;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedBackActivity extends BaseActivity {
	private RelativeLayout back;	
	private TextView send;
	private EditText content;
	private EditText contact;
	private String contentStr = "";
	private String contactStr = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		setView();
		addListener();
	}

	private void setView() {
		content = (EditText) findViewById(R.id.et_content);
		contact = (EditText) findViewById(R.id.et_contact);
		back = (RelativeLayout) findViewById(R.id.rl_back);
		send = (TextView) findViewById(R.id.tv_send);
	}

	private void addListener() {

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				FeedBackActivity.this.finish();
			}
		});
		send.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Trimmed, so a message made only of spaces counts as empty; the contact may stay
				// empty and is sent as it is.
				contentStr = content.getText().toString().trim();
				contactStr = contact.getText().toString().trim();
				if(TextUtils.isEmpty(contentStr)){
					HelpUtils.initImgErrorToast(FeedBackActivity.this, "内容不可为空");
				}else{
					HelpUtils.loading(FeedBackActivity.this);
					HttpServiceClient.getInstance().sendFeedback(TApplication.getInstance().token, contentStr, contactStr, new Callback<Result>() {

						@Override
						public void success(Result result,
								Response response) {
							if("0".equals(result.getCode())){
								HelpUtils.initImgSuccessToast(FeedBackActivity.this, "发送成功");
								FeedBackActivity.this.finish();
							}else{
								HelpUtils.initImgErrorToast(FeedBackActivity.this, result.getMessage());
							}
							// Closed after either toast, so the indicator goes away whether or not
							// the server accepted the feedback.
							HelpUtils.closeLoading();
						}

						@Override
						public void failure(RetrofitError arg0) {
							// Network errors only hide the loading indicator and show no message,
							// leaving the form open.
							HelpUtils.closeLoading();
						}
					});
				}
			}
			
		});

	}

}
