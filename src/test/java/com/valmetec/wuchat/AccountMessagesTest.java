/*
 * Robolectric tests that sign in against a PlatformServer started for each test and drive the
 * screens as a user would. They cover changing the password and signing in again, listing, opening
 * and clearing system messages, and entering text in ChangeInfoDialog. Helpers fill the password
 * form, read fields, build list rows through the adapter, read the SystemInfoBean kept on a row,
 * and tap rows through performItemClick.
 */
package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.valmetec.wuchat.activity.ChangePasswordActivity;
import com.valmetec.wuchat.activity.DaiBanActivity;
import com.valmetec.wuchat.activity.DaiYueActivity;
import com.valmetec.wuchat.activity.LoginActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.activity.SystemListActivity;
import com.valmetec.wuchat.activity.TaskActivity;
import com.valmetec.wuchat.activity.WebViewActivity;
import com.valmetec.wuchat.app.DemoApplication;
import com.valmetec.wuchat.bean.SystemInfoBean;
import com.valmetec.wuchat.db.DbOpenHelper;
import com.valmetec.wuchat.db.InviteMessgeDao;
import com.valmetec.wuchat.dialog.ChangeInfoDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import platform.PlatformServer;

/** Changing the password, the system messages, ChangeInfoDialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountMessagesTest {
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// Starts each test with no conversation from admin, so the list counts below hold.
		EMChatManager.getInstance().deleteConversation("admin", false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void changesThePasswordThenSignsInWithTheNewOne() {
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		main.findViewById(R.id.tv_password).performClick();
		ChangePasswordActivity change = TestSupport.next(main, ChangePasswordActivity.class);
		assertEquals("修改密码", ((TextView) change.findViewById(R.id.name)).getText().toString());

		fill(change, "wrong", "new12345", "new12345");
		// The wrong old password is refused by the server, so the toast arrives later and the
		// screen stays open.
		TestSupport.waitFor("the server's refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		fill(change, TestSupport.PASSWORD, "new12345", "new54321");
		// The mismatch is reported at once, with no wait, and both new-password fields are
		// emptied.
		assertEquals("您输入的两次新密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(change, R.id.change_new_paaawd));
		assertEquals("", text(change, R.id.change_agin_new_paaawd));

		// Spaces around the new password still match the confirmation and let the change through,
		// and the later sign-in with the bare password works.
		fill(change, TestSupport.PASSWORD, " new12345 ", "new12345");
		LoginActivity login = TestSupport.next(change, LoginActivity.class);
		assertTrue(main.isFinishing());
		assertTrue(change.isFinishing());
		// The change signs the user out: both screens finish, the login screen opens and no user
		// name is kept.
		assertNull(DemoApplication.getInstance().getUserName());

		((EditText) login.findViewById(R.id.et_username)).setText(TestSupport.USER);
		((EditText) login.findViewById(R.id.et_password)).setText("new12345");
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.next(login, MainActivity.class);
	}

	@Test
	public void listsSystemMessagesNewestFirstAndActsOnTaps() {
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		arrive(main, "admin", 0, "旧消息");
		// The old message now counts as read, and the four that follow as unread.
		EMChatManager.getInstance().getConversation("admin").resetUnreadMsgCount();
		for (int type = 1; type <= 4; type++) {
			arrive(main, "admin", type, "消息" + type);
		}
		// A message from anyone other than admin is not a system message and stays out of the
		// list.
		arrive(main, "lisi", 0, "不是系统消息");

		main.findViewById(R.id.tv_system).performClick();
		SystemListActivity list = TestSupport.next(main, SystemListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.listview);
		assertEquals(5, listView.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			SystemInfoBean bean = bean(listView, i);
			// Newest first: rows 0 to 3 hold types 4 down to 1, and row 4 holds the old message.
			// Only unread rows show the unread mark.
			assertEquals(i == 4 ? "旧消息" : "消息" + (4 - i), bean.content);
			assertEquals(i < 4, bean.isUnread);
			assertEquals(i < 4 ? View.VISIBLE : View.GONE, row(listView, i).findViewById(R.id.tv_unread).getVisibility());
		}

		// One that arrives while the list is open reloads it; the list's receiver keeps it from others.
		int[] others = new int[1];
		list.getApplicationContext().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				others[0]++;
			}
		}, new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction()));
		arrive(list, "admin", 0, "新消息");
		listView = (ListView) list.findViewById(R.id.listview);
		assertEquals(6, listView.getAdapter().getCount());
		assertEquals("新消息", bean(listView, 0).content);
		// The count staying 0 shows that no other receiver got the broadcast.
		assertEquals(0, others[0]);

		// A type 0 message shows its content as a toast and becomes read.
		tap(listView, 0);
		assertEquals("新消息", ShadowToast.getTextOfLatestToast());
		assertFalse(bean(listView, 0).isUnread);
		Class<?>[] opens = { WebViewActivity.class, DaiBanActivity.class, DaiYueActivity.class, TaskActivity.class };
		for (int type = 1; type <= 4; type++) {
			// With the new row on top, type t sits at row 5 - t (type 4 at row 1, type 1 at row
			// 4). Each type opens its own activity, and type 1 passes on the message's url.
			tap(listView, 5 - type);
			Intent started = shadowOf(list).getNextStartedActivity();
			assertEquals(opens[type - 1].getName(), started.getComponent().getClassName());
			if (type == 1) {
				assertEquals("http://files/1", started.getStringExtra(WebViewActivity.URL));
			}
		}

		// 清空 also drops the invitations kept from admin, and only those.
		SQLiteDatabase db = new DbOpenHelper(list).getWritableDatabase();
		for (String from : new String[] { "admin", "lisi" }) {
			ContentValues values = new ContentValues();
			values.put(InviteMessgeDao.COLUMN_NAME_FROM, from);
			db.insert(InviteMessgeDao.TABLE_NAME, null, values);
		}
		db.close();
		// Clearing asks for confirmation first; the list empties later, so the test waits for it.
		list.findViewById(R.id.tv_clear).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor("the cleared list", () -> ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount() == 0);
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		assertTrue(EMChatManager.getInstance().getConversation("admin").getAllMessages().isEmpty());
		db = new DbOpenHelper(list).getReadableDatabase();
		// Only lisi's invitation remains.
		assertEquals(1, DatabaseUtils.queryNumEntries(db, InviteMessgeDao.TABLE_NAME));
		assertEquals(1, DatabaseUtils.queryNumEntries(db, InviteMessgeDao.TABLE_NAME,
				InviteMessgeDao.COLUMN_NAME_FROM + " = ?", new String[] { "lisi" }));
		db.close();
	}

	@Test
	public void changeInfoDialogHandsOnTrimmedTextAndRefusesBlank() {
		// A one-element array, so the lambda can store the value it receives.
		String[] got = new String[1];
		ChangeInfoDialog dialog = new ChangeInfoDialog(RuntimeEnvironment.getApplication(), data -> got[0] = data);
		dialog.setText("修改邮箱", "请输入邮箱");
		dialog.show();
		EditText edit = (EditText) dialog.findViewById(R.id.custom_mark_edit);
		edit.setText("   ");
		dialog.findViewById(R.id.custom_btn_submit).performClick();
		// Text made only of spaces counts as blank: it is refused with a toast, the callback is
		// not called and the dialog stays open.
		assertEquals("请输入内容，不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(got[0]);
		assertTrue(dialog.isShowing());

		edit.setText("  a@b.cn ");
		dialog.findViewById(R.id.custom_btn_submit).performClick();
		// The callback gets the trimmed text and the dialog closes.
		assertEquals("a@b.cn", got[0]);
		assertFalse(dialog.isShowing());
	}

	private static void arrive(Context context, String from, int type, String content) {
		String json = "{\"content\":\"" + content + "\",\"type\":" + type + ",\"url\":\"http://files/" + type
				+ "\",\"date\":\"2024-05-0" + (type + 1) + "\"}";
		EMChatManager.getInstance().receiveMessage(context, new EMMessage(from, TestSupport.USER, json));
		TestSupport.waitFor("the broadcast", () -> true);
	}

	private static void fill(ChangePasswordActivity change, String old, String pwd, String again) {
		((EditText) change.findViewById(R.id.change_old_paaawd)).setText(old);
		((EditText) change.findViewById(R.id.change_new_paaawd)).setText(pwd);
		((EditText) change.findViewById(R.id.change_agin_new_paaawd)).setText(again);
		change.findViewById(R.id.change_passwd_btn_ok).performClick();
	}

	private static String text(ChangePasswordActivity change, int id) {
		return ((EditText) change.findViewById(id)).getText().toString();
	}

	private static View row(ListView listView, int position) {
		// No recycled view is passed, so each call builds a fresh row from the adapter's current
		// data.
		return listView.getAdapter().getView(position, null, listView);
	}

	private static SystemInfoBean bean(ListView listView, int position) {
		// The row keeps its SystemInfoBean as a tag under the add_friend string id.
		return (SystemInfoBean) row(listView, position).getTag(R.string.add_friend);
	}

	private static void tap(ListView listView, int position) {
		// The row's position is also passed as its id.
		listView.performItemClick(row(listView, position), position, position);
	}
}
