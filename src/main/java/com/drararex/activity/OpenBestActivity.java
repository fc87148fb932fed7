/*
 * Collects a name and a checkbox choice, then opens a full-screen popup from which the user
 * confirms creating a new record on the server. The text field and checkbox write into the nameStr
 * and sax fields, and the popup's confirm handler reads them later to build the setNewBestDetails
 * request. A "0" result code opens MeasurRementActivity with the returned sheetid, and any other
 * code shows the server's message. One PopupWindow is created on first use and reused, while its
 * content view is inflated fresh on each showTag call.
 */
package com.drararex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararex.entity.NewBestDetailsResult;
import com.drararex.service.BaseActivity;
import com.drararex.service.HttpServiceClient;
import com.drararex.service.TApplication;
import com.drararex.utils.HelpUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OpenBestActivity extends BaseActivity {

	private TextView next;
	private EditText name;
	private PopupWindow mpopupWindow;
	/**
	 * Set only when "next" is tapped, so the request sends the name as it was when the popup
	 * opened, not any later edit.
	 */
	private String nameStr="";
	private RelativeLayout back;
	/**
	 * Starts at 1 to match the unchecked checkbox; the listener keeps it at 0 while checked and 1
	 * otherwise, and it goes to the server unchanged.
	 */
	private int sax=1;
	private CheckBox selectSax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_best);
		setView();
		addListener();
	}

	private void setView() {
		selectSax=(CheckBox) findViewById(R.id.checkBox1);
		name=(EditText) findViewById(R.id.et_name);
		next=(TextView) findViewById(R.id.tv_next);
		back=(RelativeLayout) findViewById(R.id.rl_back);
	}

	private void addListener() {
		selectSax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					sax=0;
				}else{
					sax=1;
				}
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming turns whitespace-only input such as "   " into "", which the check
				// below rejects.
				nameStr=name.getText().toString().trim();
				if("".equals(nameStr)||nameStr==null){
					HelpUtils.initImgErrorToast(OpenBestActivity.this, "姓名不能为空");
				}else{
					showTag();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 标签选择弹出框
	 */
	protected void showTag() {
		// A new view per call means the dismiss and confirm listeners below are bound to fresh
		// buttons each time, while the popup window itself is shared.
		View view = View.inflate(this, R.layout.tag_best_testing, null);
        RelativeLayout dis = (RelativeLayout) view.findViewById(R.id.rl_dis);
        Button confirm = (Button) view.findViewById(R.id.alert_confirm);
        
        dis.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// mpopupWindow is read at click time, by which point the block below has always
				// assigned it.
				mpopupWindow.dismiss();
			}
		});
        
        confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The loading indicator opened here is closed in both the success and the failure
				// callbacks.
				HelpUtils.loading( OpenBestActivity.this);
				HttpServiceClient.getInstance().setNewBestDetails(TApplication.getInstance().token, sax, nameStr, new Callback<NewBestDetailsResult>() {

					@Override
					public void success(NewBestDetailsResult result, Response arg1) {
						// The result code is compared as the string "0"; any other value counts as
						// a server-side refusal.
						if("0".equals(result.getCode())){
							Intent intent=new Intent(OpenBestActivity.this,MeasurRementActivity.class);
							intent.putExtra("sheetid", result.getDatas().getSheetid());
							startActivity(intent);
							
						}else{
							HelpUtils.initImgErrorToast(OpenBestActivity.this, result.getMessage());
						}
						// Any response the server answers closes the popup and finishes this
						// screen, even when the code is not "0". A transport failure shows its
						// message and hides the loading indicator, so the popup stays open and the
						// user can retry.
						mpopupWindow.dismiss();
						HelpUtils.closeLoading();
						finish();
					}

					@Override
					public void failure(RetrofitError arg0) {
						HelpUtils.initImgErrorToast(OpenBestActivity.this, arg0.getMessage());
						HelpUtils.closeLoading();
					}
				});
				
			}
		});
        
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.layout);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_bottom_in));

		// Size, background and touch settings are applied only once; later calls just swap in the
		// newly inflated content.
		if (mpopupWindow == null) {
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置弹出窗体的背景
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		mpopupWindow.setContentView(view);
        // 显示窗口
		mpopupWindow.showAtLocation(next, Gravity.BOTTOM, 0, 0);
		// 刷新状态
		mpopupWindow.update();
	}
}
