// Stand-in for the old WeChat SDK (libammsdk.jar, package com.tencent.mm.sdk.openapi), which is
// not served here. A plain stand-in: no WeChat app is installed on this machine, so nothing is
// ever sent to WeChat.
// isWXAppInstalled() answers false, registerApp/sendReq do nothing and answer false; handleIntent
// hands an auth answer carried in the intent's extras (see SendAuth.Resp.toBundle) to the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXApi();
	}

	private static class WXApi implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent.getExtras();
			if (extras == null || extras.getInt(SendAuth.COMMAND_TYPE) != SendAuth.COMMAND_SENDAUTH) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
