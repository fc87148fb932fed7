/*
 * Shows a match report page in a WebView for the job code passed in the "jobcode" extra, combined
 * with the sheet id held in TApplication. It reports page start and end to TCAgent in onResume and
 * onPause.
 */
package com.drararex.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drararex.service.BaseActivity;
import com.drararex.service.TApplication;
import com.drararex.utils.Constants;
import com.tendcloud.tenddata.TCAgent;

/**
 * 人岗匹配报告
 * 
 * 
 */
public class PepleMatchResportActivity extends BaseActivity {

	private WebView contentWebView = null;
	private String jobCode;

	@Override
	protected void onResume() {
		TCAgent.onPageStart(this, "当前职位人岗匹配报告");
		super.onResume();
	}

	@Override
	protected void onPause() {
		TCAgent.onPageEnd(this, "当前职位人岗匹配报告");
		super.onPause();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peple_match_resport);
		jobCode=getIntent().getStringExtra("jobcode");
		contentWebView = (WebView) findViewById(R.id.webview);
		contentWebView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network instead of using stored copies.
		contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		contentWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		contentWebView.setSaveEnabled(false);
		// Example: SHEETID 12 and jobcode "5" give BEST_URL +
		// "/report/viewJobfitResult?sheet_id=12&position_code=5".
		contentWebView.loadUrl(Constants.BEST_URL+"/report/viewJobfitResult?sheet_id="+TApplication.getInstance().SHEETID+"&position_code="+jobCode);
		
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});

	}
}
