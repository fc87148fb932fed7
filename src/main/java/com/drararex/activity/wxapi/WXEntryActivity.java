/*
 * Receives WeChat SDK callbacks: both the first intent and any later one go through handleIntent,
 * which calls onReq or onResp. A successful login authorization stores the code in FoundMeActivity
 * and starts loading the user's WeChat details there. Every callback then closes this activity.
 */
package com.drararex.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drararex.activity.FoundMeActivity;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 接收微信授权的结果
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		// 不是微信的回调时直接关闭
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newer intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 分享的结果也会回到这里，只处理授权成功
		if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
			FoundMeActivity.WX_CODE = ((SendAuth.Resp) resp).code;
			FoundMeActivity.loadWXUserInfo();
		}
		finish();
	}
}
