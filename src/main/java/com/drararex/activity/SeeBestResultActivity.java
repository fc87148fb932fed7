/*
 * Shows a server-hosted BEST report in a WebView. The int "id" extra chooses the page: 1 loads the
 * single report for "sheetid", and any other value, including the default -1, loads a comparison
 * of "sheetid_f" and "sheetid_l" under a different title. onResume and onPause send TCAgent page
 * start and end events, using a label chosen by the same id.
 */
package com.drararex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drararex.service.BaseActivity;
import com.drararex.service.TApplication;
import com.drararex.utils.Constants;
import com.tendcloud.tenddata.TCAgent;

import java.net.URLEncoder;

public class SeeBestResultActivity extends BaseActivity {
    private TextView title;
    private int id = -1;
    private String sheetid;
    private String sheetid_f;
    private String sheetid_l;
    /**
     * webview 声明
     */
    private WebView contentWebView = null;

    @Override
    protected void onResume() {
        // onCreate sets id before onResume runs, so the start label matches the page loaded;
        // onPause tests id the same way, so each start event is paired with an end event under the
        // same label.
        if (1 == id) {
            TCAgent.onPageStart(this, "查看BEST报告");
        } else {
            TCAgent.onPageStart(this, "查看前后对比报告");
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (1 == id) {
            TCAgent.onPageEnd(this, "查看BEST报告");
        } else {
            TCAgent.onPageEnd(this, "查看前后对比报告");
        }
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_best_result);
        Intent i = getIntent();
        sheetid = i.getStringExtra("sheetid");
        sheetid_f = i.getStringExtra("sheetid_f");
        sheetid_l = i.getStringExtra("sheetid_l");
        id = i.getIntExtra("id", -1);
        title = (TextView) findViewById(R.id.textView1);
        contentWebView = (WebView) findViewById(R.id.webview);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Loads each followed link inside this WebView instead of handing it to another app.
        contentWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        contentWebView.setSaveEnabled(false);
        if (1 == id) {
            title.setText("测评报告");
            // The avatar URL is encoded so that its own characters, such as & or ?, cannot split
            // the report URL's query string.
            contentWebView.loadUrl(Constants.BEST_URL + "/report/viewBestResult?sheet_id=" + sheetid
                    + "&avatar_url=" + URLEncoder.encode(TApplication.getInstance().USER_ICON));
        } else {
            contentWebView.loadUrl(Constants.BEST_URL + "/report/viewCmpBESTReport?sheet_id_f=" + sheetid_f
                    + "&sheet_id_l=" + sheetid_l + "&avatar_url=" + URLEncoder.encode(TApplication.getInstance().USER_ICON));
            title.setText("我的性格轨迹");
        }
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
