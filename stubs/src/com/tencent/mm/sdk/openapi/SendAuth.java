// Stand-in for the old WeChat SDK (libammsdk.jar, package com.tencent.mm.sdk.openapi), which is
// not served here. A plain stand-in: no WeChat app is installed on this machine, so nothing is
// ever sent to WeChat.
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendAuth {
	static final String COMMAND_TYPE = "_wxapi_command_type";
	static final int COMMAND_SENDAUTH = 1;

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	// WeChat's answer to an auth request: code is the authorisation code
	public static class Resp extends BaseResp {
		public String code;

		public void toBundle(Bundle bundle) {
			bundle.putInt(COMMAND_TYPE, COMMAND_SENDAUTH);
			bundle.putInt("_wxapi_baseresp_errcode", errCode);
			bundle.putString("_wxapi_sendauth_resp_token", code);
		}

		public void fromBundle(Bundle bundle) {
			errCode = bundle.getInt("_wxapi_baseresp_errcode");
			code = bundle.getString("_wxapi_sendauth_resp_token");
		}
	}
}
