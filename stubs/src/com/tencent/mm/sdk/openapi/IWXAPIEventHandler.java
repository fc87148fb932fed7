// Stand-in for the old WeChat SDK (libammsdk.jar, package com.tencent.mm.sdk.openapi), which is
// not served here. A plain stand-in: no WeChat app is installed on this machine, so nothing is
// ever sent to WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
