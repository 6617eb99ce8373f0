/*
 * Robolectric tests for the contact tab. Each UI test starts a local PlatformServer through
 * TestSupport, signs in, opens the contact pager and drives it with synthetic touches and clicks.
 * It then checks both the views and what SqlInDao or AboutDao stored. The department test runs
 * from a pull gesture through the colleague info screen to a chat whose message survives
 * reopening. The unit test covers the supplier and customer pages, the detail screen and moving
 * between tabs by swipe and by click. The last test calls the two DAOs directly on the Robolectric
 * application, with no server.
 */
package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.wuchat.activity.AboutUnitDetailActivity;
import com.valmetec.wuchat.activity.ChatActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.activity.UserInfoActivity;
import com.valmetec.wuchat.bean.AboutUnitBean;
import com.valmetec.wuchat.bean.DepartmentBean;
import com.valmetec.wuchat.db.dao.AboutDao;
import com.valmetec.wuchat.db.dao.SqlInDao;
import com.valmetec.wuchat.view.ActionBar;
import com.valmetec.wuchat.view.scroller.ScrollerViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {
	/**
	 * Only the UI tests assign this, so it stays null during sqlInDaoAndAboutDaoRules.
	 */
	private PlatformServer server;

	@After
	public void stopServer() {
		// The DAO test never starts a server, so without this check stop would be called on null.
		if (server != null) {
			server.stop();
		}
	}

	/** Signs in and opens the 通讯录 tab; returns its pager. */
	private ScrollerViewGroup openContacts(MainActivity main) {
		main.findViewById(R.id.tab_contact).performClick();
		// The pager can be inflated after the click returns, so it is polled for. The cast on the
		// next line depends on this wait having succeeded.
		TestSupport.waitFor("the contact tab", () -> main.findViewById(R.id.scrollerViewGroup) != null);
		return (ScrollerViewGroup) main.findViewById(R.id.scrollerViewGroup);
	}

	/**
	 * Sends one synthetic touch, using the current uptime as both down time and event time and a
	 * meta state of 0. A gesture is built by calling this with DOWN, then MOVEs, then UP on the
	 * same view.
	 */
	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(ev);
		// Returns the event to MotionEvent's pool once dispatch has finished, so the event must
		// not be used after this line.
		ev.recycle();
	}

	/** Clicks child (group, child) of an expandable list as a tap would, after expanding its group. */
	private static void clickChild(ExpandableListView list, int group, int child) {
		// The group must be expanded first, because getFlatListPosition maps a child to a flat
		// position only while its group is open.
		list.expandGroup(group);
		// The row is built from the adapter rather than found among the list's laid-out children,
		// so the child need not be on screen.
		View row = list.getExpandableListAdapter().getChildView(group, child, false, null, list);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// Passing the flat position reaches the list's child-click handling as a tap would; the
		// child index is passed as the id.
		list.performItemClick(row, flat, child);
	}

	/**
	 * Returns the text of the view with this id; a view that is not a TextView fails the cast.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void pullStoresDepartmentsAndColleagueOpensInfoAndChat() throws Exception {
		server = TestSupport.startServer();
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		// A stale department with one member is saved before the tab opens. The list first shows
		// this one group from the database, and the refresh must then replace it with the server's
		// two departments.
		new SqlInDao(main).save(department("D9", "旧部门", "lisi"));
		ScrollerViewGroup pager = openContacts(main);
		// Page 0 of the pager is the department list.
		ExpandableListView list = (ExpandableListView) pager.getChildAt(0).findViewById(R.id.myExpandableListView);
		TestSupport.waitFor("the stored departments", () -> list.getExpandableListAdapter() != null);
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());

		// a pull past the header's height, started on a colleague's row, refreshes from the server and opens nothing
		list.expandGroup(0);
		// Waits for three child views so that the touch below can use index 2.
		TestSupport.waitFor("the colleague's row", () -> list.getChildCount() == 3);
		// The gesture starts 5 pixels inside the third view, on a row that a plain tap would open.
		float y = list.getChildAt(2).getTop() + 5;
		// 3 × 50 dp in pixels. At density 1.0 this is 150 px, so the two moves go to 75 and 150 px
		// below the start.
		float pull = 3 * 50 * main.getResources().getDisplayMetrics().density;
		touch(list, MotionEvent.ACTION_DOWN, 10, y);
		touch(list, MotionEvent.ACTION_MOVE, 10, y + pull / 2);
		touch(list, MotionEvent.ACTION_MOVE, 10, y + pull);
		touch(list, MotionEvent.ACTION_UP, 10, y + pull);
		// Advances the main looper's clock by one second so that posted callbacks from the release
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		TestSupport.waitFor("the departments", () -> list.getExpandableListAdapter().getGroupCount() == 2);
		// No started activity shows that the release after the pull was not taken as a click on
		// the row.
		assertNull(shadowOf(main).getNextStartedActivity());
		SqlInDao dao = new SqlInDao(main);
		// Two departments in the table, with D9 absent from the count, means the stored list was
		// replaced rather than added to.
		assertEquals(2, dao.queryDepartment().size());
		assertEquals(2, dao.queryDepartmentStaff("D01").size());
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("财务部", ((Department) list.getExpandableListAdapter().getGroup(1)).getDepartName());

		// Group 1 is the second department from the server; its first member opens
		// UserInfoActivity.
		clickChild(list, 1, 0);
		UserInfoActivity info = TestSupport.next(main, UserInfoActivity.class);
		assertEquals("李四", text(info, R.id.tv_name));
		assertEquals("13800000002", text(info, R.id.tv_fxid));
		assertEquals("财务部", text(info, R.id.tv_i_departName));
		ImageView avatar = (ImageView) info.findViewById(R.id.iv_avatar);
		// Waits until the avatar view holds a BitmapDrawable that is 16 pixels wide, which is what
		// the test expects the server's picture to give.
		TestSupport.waitFor("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);

		info.findViewById(R.id.btn_sendmsg).performClick();
		ChatActivity chat = TestSupport.next(info, ChatActivity.class);
		assertEquals("李四", text(chat, R.id.name));
		ListView messages = (ListView) chat.findViewById(R.id.list);
		int before = messages.getAdapter().getCount();
		// Sending with an empty field must not add a row.
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(before, messages.getAdapter().getCount());
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天开会");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(before + 1, messages.getAdapter().getCount());
		// After a send the input field is cleared.
		assertEquals("", text(chat, R.id.et_sendmessage));

		// the conversation keeps the message when the chat opens again
		ChatActivity reopened = Robolectric.buildActivity(ChatActivity.class, chat.getIntent()).setup().get();
		ListView kept = (ListView) reopened.findViewById(R.id.list);
		assertEquals(before + 1, kept.getAdapter().getCount());
		// Index before is the position of the new message, the last row.
		View row = kept.getAdapter().getView(before, null, kept);
		assertEquals("明天开会", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
	}

	@Test
	public void aboutUnitTabsListTheirCompaniesAndSwipeSelectsNextTab() throws Exception {
		server = TestSupport.startServer();
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		ScrollerViewGroup pager = openContacts(main);
		ActionBar bar = (ActionBar) main.findViewById(R.id.actionbar);
		// There are three pages. The action bar's entries 1 and 2 name the supplier and customer
		// pages.
		assertEquals(3, pager.getChildCount());
		assertEquals("供应商", ((TextView) bar.getChildAt(1)).getText().toString());
		assertEquals("客户", ((TextView) bar.getChildAt(2)).getText().toString());

		// Page 2 lists customers and page 1 lists suppliers; each loads its own adapter, so each
		// is awaited separately.
		ExpandableListView customers = (ExpandableListView) pager.getChildAt(2).findViewById(R.id.myExpandableListView);
		TestSupport.waitFor("the customers", () -> customers.getExpandableListAdapter() != null);
		assertEquals(1, customers.getExpandableListAdapter().getGroupCount());
		assertEquals("城南置业", ((AboutUnitCompany) customers.getExpandableListAdapter().getGroup(0)).getMc());
		ExpandableListView suppliers = (ExpandableListView) pager.getChildAt(1).findViewById(R.id.myExpandableListView);
		TestSupport.waitFor("the suppliers", () -> suppliers.getExpandableListAdapter() != null);
		assertEquals("华东建材有限公司", ((AboutUnitCompany) suppliers.getExpandableListAdapter().getGroup(0)).getMc());

		// Opens the detail screen of the first supplier's first department.
		clickChild(suppliers, 0, 0);
		AboutUnitDetailActivity detail = TestSupport.next(main, AboutUnitDetailActivity.class);
		assertEquals("销售部", text(detail, R.id.tv_depart));
		assertEquals("南京", text(detail, R.id.tv_city));
		assertEquals("王五", text(detail, R.id.tv_contact));
		assertEquals("6222000011112222", text(detail, R.id.payeeno));

		// a swipe to the left moves to the next screen and selects its tab
		assertTrue(bar.getChildAt(0).isSelected());
		// Width falls back to 300 if layout gave the pager 0. The swipe then runs from 270 to 30
		// px, a leftward move across most of the page.
		float w = Math.max(pager.getWidth(), 300);
		touch(pager, MotionEvent.ACTION_DOWN, w * 0.9f, 50);
		touch(pager, MotionEvent.ACTION_MOVE, w * 0.6f, 52);
		touch(pager, MotionEvent.ACTION_MOVE, w * 0.2f, 52);
		touch(pager, MotionEvent.ACTION_UP, w * 0.1f, 52);
		// Tab selection follows the scroll, so it is polled for.
		TestSupport.waitFor("the next tab", () -> bar.getChildAt(1).isSelected());
		assertEquals(1, pager.getCurrentScreen());
		assertTrue(!bar.getChildAt(0).isSelected());
		bar.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentScreen());
		// Clicking tab 2 scrolls to exactly two pager widths, so each screen is one pager width
		// wide.
		assertEquals(2 * pager.getWidth(), pager.getScrollX());
	}

	@Test
	public void sqlInDaoAndAboutDaoRules() {
		SqlInDao dao = new SqlInDao(RuntimeEnvironment.getApplication());
		dao.save(department("D1", "工程部", "u1", "u2"));
		dao.save(department("D2", "财务部", "u3"));
		DepartmentBean noStaff = department("D3", "行政部");
		// A null staff list checks that save accepts a department without members; its staff query
		// then returns an empty list.
		noStaff.list = null;
		dao.save(noStaff);
		assertEquals(3, dao.queryDepartment().size());
		assertEquals(2, dao.queryDepartmentStaff("D1").size());
		assertEquals("u3", dao.queryDepartmentStaff("D2").get(0).getUserId());
		assertEquals(0, dao.queryDepartmentStaff("D3").size());

		dao.changeAvatarImg("u2", "UploadImg/new.png");
		// Changing an avatar keeps three rows, so it updates the existing row instead of adding
		// one.
		assertEquals(3, dao.getAllData().size());
		assertEquals("UploadImg/new.png", dao.getNickName("u2").avatarUrl);
		// The nickname comes from the userName "名u2" that department() gives each member.
		assertEquals("名u2", dao.getNickName("u2").nickName);
		assertNull(dao.getNickName("nobody"));

		AboutDao about = new AboutDao(RuntimeEnvironment.getApplication());
		AboutUnitBean unit = new AboutUnitBean();
		unit.unitName = "供应商";
		unit.value = "gys";
		// Builds one unit holding two companies, C1 and C2, each with a single department whose
		// fields carry the company id.
		for (String c : new String[] { "C1", "C2" }) {
			AboutUnitBean.CompanyBean company = new AboutUnitBean.CompanyBean();
			company.Id = c;
			company.mc = "公司" + c;
			AboutUnitBean.DepartBean depart = new AboutUnitBean.DepartBean();
			depart.Id = c + "-1";
			depart.DepartName = "部门" + c;
			depart.tel = "电话" + c;
			company.dList.add(depart);
			unit.cList.add(company);
		}
		about.save(unit);
		assertEquals(1, about.getAllAboutUnit().size());
		// Companies are looked up by unitName; a name with no saved unit gives an empty list, not
		// null.
		assertEquals(2, about.getAboutUnitCompany("供应商").size());
		assertEquals(0, about.getAboutUnitCompany("客户").size());
		// getDepart takes a company Id. Its result carries the department's own name and tel
		// together with the owning company's mc.
		AboutUnitDepart depart = about.getDepart("C2").get(0);
		assertEquals("部门C2", depart.getDepartName());
		assertEquals("公司C2", depart.getCompanyName());
		assertEquals("电话C2", depart.getTel());
		// delete empties units and departments together.
		about.delete();
		assertEquals(0, about.getAllAboutUnit().size());
		assertEquals(0, about.getDepart("C2").size());
	}

	/**
	 * Builds a department with one member per given user id, named "名" plus the id. It adds to
	 * bean.list, so it needs DepartmentBean to create that list.
	 */
	private static DepartmentBean department(String id, String name, String... users) {
		DepartmentBean bean = new DepartmentBean();
		bean.departId = id;
		bean.departName = name;
		for (String u : users) {
			DepartmentBean.StaffBean staff = new DepartmentBean.StaffBean();
			staff.userId = u;
			staff.userName = "名" + u;
			bean.list.add(staff);
		}
		return bean;
	}
}
