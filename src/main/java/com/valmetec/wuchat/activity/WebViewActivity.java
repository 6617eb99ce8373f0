/*
 * Shows a web page from the url extra under the title extra, with JavaScript on and zoom off.
 * Before loading, the cookie held in LoadDataFromServer.COOKIE is copied into the WebView cookie
 * store for that url, so the page request carries the same cookie as the app's own requests. When
 * the type extra is true, a DaiBanJavaScriptInterface is exposed to the page under the name
 * android. Links open inside the same WebView, and load errors are only logged.
 */
package com.valmetec.wuchat.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.others.LoadDataFromServer;
import com.valmetec.wuchat.utils.DaiBanJavaScriptInterface;

import org.apache.http.cookie.Cookie;

/**
 * 网页界面
 * 
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	public static final String URL = "url";
	public static final String TITLE = "title";
	/** true：注册待办的JS接口 */
	public static final String TYPE = "type";
	/** 页面调用 window.android.daiBanOnAndroid() */
	public static final String JS_NAME = "android";

	private WebView mWebView;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		url = getIntent().getStringExtra(URL);

		TextView title = (TextView) findViewById(R.id.name);
		title.setText(getIntent().getStringExtra(TITLE));
		ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
		ivBack.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webview);
		initWebView();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		// Null when no cookie has been captured; then nothing is copied and the page loads without
		// it.
		Cookie cookie = LoadDataFromServer.COOKIE;

		// createInstance has to run before CookieSyncManager.getInstance().sync() is called below.
		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();

		if (cookie != null) {
			// For a cookie with name N, value V and domain D, this gives the string N=V; domain=D.
			String cookieValue = cookie.getName() + "=" + cookie.getValue()
					+ "; domain=" + cookie.getDomain();
			cm.setAcceptCookie(true);
			cm.setCookie(url, cookieValue);
			CookieSyncManager.getInstance().sync(); // 同步
		}

		WebSettings s = mWebView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setSupportZoom(false);
		if (getIntent().getBooleanExtra(TYPE, false)) {
			mWebView.addJavascriptInterface(new DaiBanJavaScriptInterface(this), JS_NAME);
		}

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("WebViewActivity", "onReceivedError errorCode = " + errorCode
						+ "  description = " + description + "  failingUrl = "
						+ failingUrl);
			}
		});
		// A null or empty url leaves the WebView blank.
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
