/*
 * Stand-in for the analytics SDK's com.umeng.analytics.MobclickAgent (not served by any registry).
 * Only the members the app calls; they record nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
