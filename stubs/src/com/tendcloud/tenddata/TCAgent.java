// Stand-in for TalkingData's analytics SDK class com.tendcloud.tenddata.TCAgent (a vendor jar
// that is not served here). A plain stand-in: it records nothing and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(Context context, String pageName) {
	}

	public static void onPageEnd(Context context, String pageName) {
	}
}
