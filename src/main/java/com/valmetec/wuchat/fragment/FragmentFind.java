/*
 * Shows the discovery page in a WebView and shares the app's HTTP session with it. init builds the
 * page address, and initWebView then copies LoadDataFromServer.COOKIE into the WebView cookie
 * store before loading it. Links tapped in the page load in the same view, and the cookie is
 * re-applied only when the link's host matches the start page's host. After every page load, a
 * JavaScript function is called in the page. onBackPressed and onWebBack step back through the
 * page history.
 */
package com.valmetec.wuchat.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmetec.wuchat.R;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.others.LoadDataFromServer;

import org.apache.http.cookie.Cookie;

/**
 * 发现界面
 * 
 */
public class FragmentFind extends Fragment {
	 private WebView mWebView;
	 private String url;
	 private boolean isLoadUrl = false;
	 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.fragment_find, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		  // The WebView is looked up here because getView() is only available after onCreateView.
		  // init must run before initWebView, since the cookie and the first load both use url.
		  mWebView = (WebView) getView().findViewById(R.id.webview);
		init();
		initWebView();
		
	}
	
	private void init(){
		url = Constant.BASE_URL +"mobile/mobileAction!discovery.action?mobileUserId="
				+"MOBILE_USER_ID_PLACEHOLDER"+"&mobilePwd="+"MOBILE_PWD_PLACEHOLDER";
	}
	
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		
		Cookie cookie = LoadDataFromServer.COOKIE;

		CookieSyncManager.createInstance(getActivity());
		CookieManager cm = CookieManager.getInstance();

		// The cookie is set only if the shared session cookie exists. Otherwise the page loads
		// without it.
		if (cookie != null) {
			 Log.e("WebViewActivity", "有Cookie");
			// Rebuilds a Set-Cookie style string from the session cookie's name, value and domain.
			// The sync call pushes it to the WebView store before the first load.
			String cookieValue = cookie.getName() + "=" + cookie.getValue()
					+ "; domain=" + cookie.getDomain();
			cm.setAcceptCookie(true);
			cm.setCookie(url, cookieValue);
			CookieSyncManager.getInstance().sync(); // 同步
		}

		WebSettings s = mWebView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setSupportZoom(false);
		// Pages whose address does not contain "webView=true" get narrow-column layout and a wide
		// viewport.
		if (!TextUtils.isEmpty(url) && !url.contains("webView=true")) {
			s.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
			s.setUseWideViewPort(true);
		}

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				isLoadUrl = true;
				Cookie cookie = LoadDataFromServer.COOKIE;
				CookieSyncManager.createInstance(getActivity());
				 CookieManager cm = CookieManager.getInstance();

				// The session cookie is attached only to links on the start page's host, so other
				// sites never receive it.
				if (cookie != null && isAppHost(url)) {
					 Log.e("WebViewActivity", "有Cookie");
						String cookieValue = cookie.getName() + "=" + cookie.getValue()
								+ "; domain=" + cookie.getDomain();
						cm.setCookie(url, cookieValue);
						CookieSyncManager.getInstance().sync(); // 同步
				}
				 view.loadUrl(url);
				// Returning true after loadUrl keeps navigation inside this WebView instead of
				// handing the link to another app.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after every finished page, including pages that may not define this
				// function.
				view.loadUrl("javascript:daiBanOnAndroid1()");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("", "onReceivedError errorCode = " + errorCode
						+ "  description = " + description + "  failingUrl = "
						+ failingUrl);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
			}
		});
		mWebView.loadUrl(url);
	}
	
	/**
	 * Compares the hosts of the start page and the target, ignoring case. Returns false for an
	 * empty address or when the start page has no host.
	 */
	private boolean isAppHost(String target) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(target)) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	 /**
	  * Steps back once if there is history. Otherwise it only logs; it does nothing if the view is
	  * not created yet.
	  */
	 public void onWebBack(){
		 if(mWebView != null){
			 if(mWebView.canGoBack()){
				 mWebView.goBack();
			 }else{
				 Log.e("FragmentFind", "no can");
			 }
		 }
	 }
	 /**
	  * Returns false when the tap was used to go back in the page history. Returns true when there
	  * was no history, so the caller should handle the back press itself.
	  */
	 public boolean onBackPressed(){
		 boolean b = true;
		 if(mWebView.canGoBack()){
			 mWebView.goBack();
			 b = false;
		 }else{
			 b = true;
		 }
		return b; 
	 }
}
