/*
 * Exposes one method to WebView JavaScript. A call broadcasts an intent with action
 * DaiBanActivity.FLAG and a "data" extra, then finishes the host activity.
 */
package com.valmetec.wuchat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.valmetec.wuchat.activity.DaiBanActivity;

public class DaiBanJavaScriptInterface {
	private Activity mContext;
	@SuppressWarnings("unused")
	private Handler mHandler;
	/** Instantiate the interface and set the context */
	public DaiBanJavaScriptInterface(Activity c) {
		mContext = c;
		mHandler = new Handler();
	}
	/** 待办返回时调用 */
	@JavascriptInterface
	public void daiBanOnAndroid() {
		Intent i=new Intent();
		i.putExtra("data", "123");
		i.setAction(DaiBanActivity.FLAG);
		mContext.sendBroadcast(i);
		mContext.finish();
	}
}
