/*
 * Edits the resume's additional-information text. The form is filled from the "content" extra, a
 * counter tracks the text length, and save rejects blank text before sending the trimmed text and
 * the "id" extra through HttpServiceClient.saveExtra. On result code "0" the screen closes and
 * getData is called on EditResumeActivity.mInstance.
 */
package com.drararex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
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

// 附加信息
public class AdditionalInformationActivity extends BaseActivity {

	private TextView count;
	private EditText content;// 添加内容
	private RelativeLayout back;
	private TextView save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_additional_information);
		setView();
		addListener();
	}
	/**
	 * Entry id taken from the Intent and passed unchanged to saveExtra.
	 */
	private String id = "";
	private String contentStr = "";
    /**
    * 初始化View
    */
	private void setView() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		contentStr = intent.getStringExtra("content");
		
		save = (TextView) findViewById(R.id.save);
		count = (TextView) findViewById(R.id.tv_count);
		content = (EditText)findViewById(R.id.editText1);
		content.setText(contentStr);
		back = (RelativeLayout)findViewById(R.id.rl_back);
		// The counter is set here from the loaded text, since the watcher added in addListener
		// does not see this first setText.
		count.setText(contentStr.length()+"");
	}
	
	/**
	   * 给各控件事件绑定方法
	   */
	  private void addListener() {
		  save.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  // getText().toString() never gives null, so the empty test is what catches text
				  // made only of whitespace.
				  String titleStr = content.getText().toString().trim();
				  if(titleStr == null || "".equals(titleStr)){
					  HelpUtils.initImgErrorToast(AdditionalInformationActivity.this, "附加信息不能为空");
				  }else{
					  HelpUtils.loading(AdditionalInformationActivity.this);
					  HttpServiceClient.getInstance().saveExtra(TApplication.getInstance().token, id, content.getText().toString().trim(), new Callback<ResumeStateResult>() {
						
						@Override
						public void success(ResumeStateResult result, Response response) {
							// Only code "0" closes the screen. For any other code the loading
							// indicator is closed, no message is shown, and the form stays open.
							if("0".equals(result.getCode())){
								finish();
								EditResumeActivity.mInstance.getData();
							}
							HelpUtils.closeLoading();
							
						}
						
						@Override
						public void failure(RetrofitError error) {
							HelpUtils.closeLoading();
							HelpUtils.initImgErrorToast(AdditionalInformationActivity.this, error.getMessage());
						}
					});
				  }
				  
			  }
		  });
		  content.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The qualified name is needed because the parameter named count hides the field;
				// the counter shows the full current length.
				AdditionalInformationActivity.this.count.setText(s.length()+"");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
			  
		  });
		  back.setOnClickListener(new OnClickListener() {
			  
			  @Override
			  public void onClick(View v) {
				  finish();
			  }
		  });
	  }
}
