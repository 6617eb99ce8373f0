/*
 * Robolectric tests, each against a freshly started PlatformServer and a signed-in MainActivity.
 * They cover the business app slots, the DaiBan and DaiYue lists, a failed list load and the find
 * tab. A WebView shadow records every loaded URL, and the list helpers find the ExpandableListView
 * and wait for its content view to show. pull sends a down, a move and an up straight to
 * CusListView.onTouchEvent. Web pages are checked by URL, title and the session cookie set for
 * them.
 */
package com.valmetec.wuchat;

import static com.valmetec.wuchat.TestSupport.next;
import static com.valmetec.wuchat.TestSupport.signIn;
import static com.valmetec.wuchat.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.wuchat.activity.DaiBanActivity;
import com.valmetec.wuchat.activity.DaiYueActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.activity.WebViewActivity;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.bean.DaiBan;
import com.valmetec.wuchat.utils.DaiBanJavaScriptInterface;
import com.valmetec.wuchat.view.CusListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BusinessJobsTest.RecordingWebView.class)
public class BusinessJobsTest {
	/** Keeps every URL a WebView loads (the discovery page loads a script once its page has finished). */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		/**
		 * Static, so it outlives each activity; setUp clears it before every test so only that
		 * test's loads are seen.
		 */
		static final List<String> URLS = new ArrayList<>();

		@Implementation
		protected void loadUrl(String url) {
			URLS.add(url);
			super.loadUrl(url);
		}
	}

	private PlatformServer server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		RecordingWebView.URLS.clear();
		main = signIn(TestSupport.USER, TestSupport.PASSWORD);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String cookie(String url) {
		return CookieManager.getInstance().getCookie(url);
	}

	private static WebView webView(Activity a) {
		return (WebView) a.findViewById(R.id.webview);
	}

	private static ExpandableListView list(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.myExpandableListView);
	}

	private static void waitForList(Activity a) {
		// The content view becomes visible only once a list is shown, which is what each list test
		// waits for.
		waitFor("the list", () -> a.findViewById(R.id.home_liear_connent).getVisibility() == View.VISIBLE);
	}

	private static void pull(CusListView lv, float dy) {
		long t = SystemClock.uptimeMillis();
		lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// All three events share the down time, with the move dy below the down at y 10.
		// CusListView halves the travel, so at density 1 (a 50 px header) dy 20 pulls 10 px and
		// only springs back, while dy 600 pulls 300 px and starts a refresh.
		lv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + dy, 0));
		lv.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 + dy, 0));
	}

	@Test
	public void businessSlotsShowServerAppsAndOpenThem() {
		TextView tv1 = (TextView) main.findViewById(R.id.tv1);
		waitFor("the business apps", () -> tv1.getVisibility() == View.VISIBLE);
		assertEquals("项目进度", tv1.getText().toString());
		assertEquals("合同管理", ((TextView) main.findViewById(R.id.tv3)).getText().toString());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv4).getVisibility());
		ImageView img1 = (ImageView) main.findViewById(R.id.img1);
		waitFor("the app icon", () -> img1.getDrawable() != null);

		main.findViewById(R.id.fb_progress).performClick();
		WebViewActivity web = next(main, WebViewActivity.class);
		String url = shadowOf(webView(web)).getLastLoadedUrl();
		// The app page carries the user id and company id as query parameters; only the URL's
		// start and end are fixed here.
		assertTrue(url, url.startsWith(Constant.BASE_URL2 + "Platform/apps/app.html?app=progress&mobileUserId="));
		assertTrue(url, url.endsWith("&companyId=00004"));
		assertEquals("项目进度", ((TextView) web.findViewById(R.id.name)).getText().toString());
		assertTrue(cookie(url).contains("JSESSIONID="));
		// This page gets no JavaScript bridge, unlike the DaiBan task page.
		assertNull(shadowOf(webView(web)).getJavascriptInterface(WebViewActivity.JS_NAME));
		web.findViewById(R.id.iv_back).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void daiBanListsOpensItemsAndReloadsWhenDone() {
		main.findViewById(R.id.fb_daiban).performClick();
		DaiBanActivity daiBan = next(main, DaiBanActivity.class);
		waitForList(daiBan);
		ExpandableListView lv = list(daiBan);
		ExpandableListAdapter adapter = lv.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertEquals("采购申请", ((TextView) adapter.getGroupView(0, false, null, lv)).getText().toString());
		assertEquals("付款申请", ((TextView) adapter.getGroupView(1, false, null, lv)).getText().toString());
		assertEquals(2, adapter.getChildrenCount(0));
		View child = adapter.getChildView(0, 1, false, null, lv);
		assertEquals("采购钢筋50吨", ((TextView) child.findViewById(R.id.tv_subject)).getText().toString());
		assertEquals("2016-03-02 14:10:00", ((TextView) child.findViewById(R.id.tv_time)).getText().toString());

		// The group must be expanded for its children to have a flat list position, which
		// performItemClick takes.
		lv.expandGroup(0);
		child = adapter.getChildView(0, 0, false, null, lv);
		lv.performItemClick(child, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		WebViewActivity web = next(daiBan, WebViewActivity.class);
		assertEquals(Constant.BASE_URL + "daiban/task.html?id=T2001", shadowOf(webView(web)).getLastLoadedUrl());
		assertEquals("当前环节（部门审批）", ((TextView) web.findViewById(R.id.name)).getText().toString());
		// The task page gets the session cookie for BASE_URL.
		assertTrue(cookie(Constant.BASE_URL).contains("JSESSIONID="));

		// the page calls the bridge when the item is done: the page closes and the list reloads
		((DaiBanJavaScriptInterface) shadowOf(webView(web)).getJavascriptInterface(WebViewActivity.JS_NAME)).daiBanOnAndroid();
		assertTrue(web.isFinishing());
		// A new adapter instance shows the list was loaded again.
		waitFor("the reload", () -> lv.getExpandableListAdapter() != adapter);
		waitForList(daiBan);

		// a short pull does nothing, a pull past the header refreshes
		ExpandableListAdapter shown = lv.getExpandableListAdapter();
		pull((CusListView) lv, 20);
		// Waits half a second of wall-clock time, so a wrongly started refresh would have time to
		// replace the adapter before the check below.
		long until = System.currentTimeMillis() + 500;
		waitFor("a while", () -> System.currentTimeMillis() > until);
		assertSame(shown, lv.getExpandableListAdapter());
		pull((CusListView) lv, 600);
		waitFor("the refresh", () -> lv.getExpandableListAdapter() != shown);
	}

	@Test
	public void daiYueListsItsOwnItems() {
		main.findViewById(R.id.fb_daiyue).performClick();
		DaiYueActivity daiYue = next(main, DaiYueActivity.class);
		waitForList(daiYue);
		ExpandableListView lv = list(daiYue);
		ExpandableListAdapter adapter = lv.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("公司通知", ((TextView) adapter.getGroupView(0, false, null, lv)).getText().toString());
		View child = adapter.getChildView(0, 0, false, null, lv);
		// A child's tag under the agree string id holds its DaiBanDetail, whose url is relative.
		assertEquals("daiyue/read.html?id=R4001", ((DaiBan.DaiBanDetail) child.getTag(R.string.agree)).url);
	}

	@Test
	public void failedLoadShowsRetryThatReloads() throws Exception {
		// With the server down, the first load fails.
		server.stop();
		main.findViewById(R.id.fb_daiban).performClick();
		DaiBanActivity daiBan = next(main, DaiBanActivity.class);
		TextView tip = (TextView) daiBan.findViewById(R.id.bg_tip);
		waitFor("the retry", () -> tip.getVisibility() == View.VISIBLE);
		assertEquals("加载失败，点击重试", tip.getText().toString());
		// The retry text takes the place of the list's content view.
		assertEquals(View.GONE, daiBan.findViewById(R.id.home_liear_connent).getVisibility());

		// Reassigned so that tearDown stops the new server.
		server = TestSupport.startServer();
		tip.performClick();
		waitForList(daiBan);
		assertEquals(2, list(daiBan).getExpandableListAdapter().getGroupCount());
	}

	@Test
	public void findTabLoadsDiscoveryPageWithSessionCookie() {
		main.findViewById(R.id.tab_find).performClick();
		waitFor("the find tab", () -> webView(main) != null);
		String url = Constant.BASE_URL + "mobile/mobileAction!discovery.action?mobileUserId=";
		// The discovery page's own URL is loaded first; later loads, such as the script run after
		// the page finishes, come after it.
		assertTrue(RecordingWebView.URLS.toString(), RecordingWebView.URLS.get(0).startsWith(url));
		assertTrue(cookie(RecordingWebView.URLS.get(0)).contains("JSESSIONID="));
	}
}
