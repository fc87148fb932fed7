/*
 * Shows an about screen with the app's version name and two tap targets. onCreate looks up the
 * version through the package manager, then setView puts it into the text view once and
 * addListener wires the taps. One tap copies a fixed string to the clipboard, vibrates and shows a
 * toast; the other closes the screen. The version lookup must come before setView, because the
 * text is not refreshed later.
 */
package com.drararex.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.service.BaseActivity;
import com.drararex.utils.HelpUtils;

public class AboutUsActivity extends BaseActivity {
   
	private TextView version;
	private ImageView copy;
	private RelativeLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		
	    try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			// If the package lookup throws, the field keeps its empty initial value, so the
			// version line shows blank text.
			AppVersionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
		}
		// setView must run first: addListener sets click handlers on the views it finds, and they
		// would be null otherwise.
		setView();
		addListener();
	}

	private String AppVersionName="";
	private void setView(){
		version = (TextView)findViewById(R.id.TextView01);
		version.setText(AppVersionName);
		copy = (ImageView)findViewById(R.id.iv_copy);
		back = (RelativeLayout)findViewById(R.id.rl_back);
	}
	
	private void addListener(){
		copy.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Puts a fixed string on the clipboard, then vibrates for 100 ms as tactile
				// confirmation before the success toast.
				ClipboardManager cm = (ClipboardManager)AboutUsActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText("zhentmyoucai");
				Vibrator vib=(Vibrator)AboutUsActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
				vib.vibrate(100);
				HelpUtils.initImgSuccessToast(AboutUsActivity.this, "复制成功");
				
			}	
		});
		back.setOnClickListener(new View.OnClickListener() {

	            @Override
	            public void onClick(View arg0) {
	             AboutUsActivity.this.finish();
	            }
	        });
	}
	
}
