/*
 * Robolectric tests of the task screen, run against a PlatformServer started fresh for each test
 * and stopped after it. Each test signs in through TestSupport, opens TaskActivity from the
 * business tab, then clicks through dialogs and child activities. It waits on the main looper for
 * replies and toasts rather than sleeping blindly. The table tabfixheader lists tasks taken part
 * in, and faqi_tabfixheader, behind the second action-bar tab, lists tasks started. Results of
 * child activities are handed back by hand through returnResult, because Robolectric does not
 * deliver them on its own.
 */
package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valmetec.wuchat.activity.AddTaskActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.activity.SelectContactListActivity;
import com.valmetec.wuchat.activity.TaskActivity;
import com.valmetec.wuchat.bean.DepartmentBean;
import com.valmetec.wuchat.db.dao.SqlInDao;
import com.valmetec.wuchat.dialog.TaskOperationDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest {
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		// A new server per test means the tasks one test changes or deletes are back in their
		// first state for the next test.
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The business tab's 任务 entry, with both tables loaded. */
	private TaskActivity openTasks() {
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		// The sign-in reply arrives asynchronously, so the business tab's button may not exist yet
		// when signIn returns.
		TestSupport.waitFor("the business tab", () -> main.findViewById(R.id.fb_assignment) != null);
		main.findViewById(R.id.fb_assignment).performClick();
		TaskActivity tasks = TestSupport.next(main, TaskActivity.class);
		// A known participated task showing up is taken as the sign that the task lists have been
		// applied; until then the table may still be empty.
		TestSupport.waitFor("the tasks", () -> cell(tasks, R.id.tabfixheader, "现场安全检查") != null);
		return tasks;
	}

	/** The cell of the table that shows text, or null. */
	private static View cell(Activity a, int table, String text) {
		// Assumes every child of the table is a TextView, as TableFixHeaders adds one view per
		// cell in row-major order, header row and column included. The first cell whose whole text
		// matches exactly is returned.
		ViewGroup g = (ViewGroup) a.findViewById(table);
		for (int i = 0; i < g.getChildCount(); i++) {
			if (text.equals(((TextView) g.getChildAt(i)).getText().toString())) {
				return g.getChildAt(i);
			}
		}
		return null;
	}

	private static void toast(String text) {
		// Only the most recent toast is compared, so a toast whose text equals the previous one
		// satisfies the wait at once.
		TestSupport.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Hands the finished activity's result to the one that started it. */
	private static void returnResult(Activity from, Activity to) {
		// The started activity must already have finished with RESULT_OK; otherwise the result
		// handed on would be wrong.
		assertTrue(from.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
		// Delivers the result against the intent that started from, so the receiving activity
		// handles it as the reply to that start.
		shadowOf(to).receiveResult(from.getIntent(), Activity.RESULT_OK, shadowOf(from).getResultIntent());
	}

	private static void pickDate(Activity a, int view, int year, int month, int day) {
		a.findViewById(view).performClick();
		// The click must have opened a DatePickerDialog. month is zero-based, so pickDate(add,
		// R.id.end_date, 2015, 8, 30) shows 2015-09-30.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, so the date text is set before the caller
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listsTasksOfBothTabs() {
		TaskActivity tasks = openTasks();
		assertEquals("任务", ((TextView) tasks.findViewById(R.id.name)).getText().toString());
		assertNotNull(cell(tasks, R.id.tabfixheader, "设备验收"));
		assertNotNull(cell(tasks, R.id.tabfixheader, "已完成"));
		// 月度报表整理 is a started task, so it must appear only in the second table.
		assertNull(cell(tasks, R.id.tabfixheader, "月度报表整理"));
		assertNotNull(cell(tasks, R.id.faqi_tabfixheader, "月度报表整理"));
		assertNull(cell(tasks, R.id.faqi_tabfixheader, "现场安全检查"));

		ViewGroup bar = (ViewGroup) tasks.findViewById(R.id.actionbar);
		// Child 1 of the action bar is the second tab; tapping it hides the participated table and
		// marks only that tab selected.
		assertEquals("任务发起", ((TextView) bar.getChildAt(1)).getText().toString());
		bar.getChildAt(1).performClick();
		assertEquals(View.GONE, tasks.findViewById(R.id.tabfixheader).getVisibility());
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.faqi_tabfixheader).getVisibility());
		assertTrue(bar.getChildAt(1).isSelected());
		assertFalse(bar.getChildAt(0).isSelected());
	}

	@Test
	public void addsTaskWithPickedPeopleAndDates() {
		TaskActivity tasks = openTasks();
		DepartmentBean depart = new DepartmentBean();
		depart.departId = "D02";
		depart.departName = "财务部";
		DepartmentBean.StaffBean staff = new DepartmentBean.StaffBean();
		staff.userId = "lisi";
		staff.userName = "李四";
		depart.list.add(staff);
		// Stores one department with one staff member in the local database, so the contact picker
		// shows exactly one group.
		new SqlInDao(tasks).save(depart);

		tasks.findViewById(R.id.iv_add).performClick();
		AddTaskActivity add = TestSupport.next(tasks, AddTaskActivity.class);
		// A new task has nothing to delete, so the delete button stays hidden.
		assertEquals(View.GONE, add.findViewById(R.id.delete_task).getVisibility());
		// The name is checked before the responsible person, so the two toasts come in this order.
		add.findViewById(R.id.change_bandcard_btn_ok).performClick();
		toast("任务名称不能为空！");
		((EditText) add.findViewById(R.id.change_old_back)).setText("采购水泥");
		add.findViewById(R.id.change_bandcard_btn_ok).performClick();
		toast("责任人不能为空！");

		add.findViewById(R.id.change_agin_new_bandcard_address).performClick();
		SelectContactListActivity select = TestSupport.next(add, SelectContactListActivity.class);
		ExpandableListView list = (ExpandableListView) select.findViewById(R.id.myExpandableListView);
		TestSupport.waitFor("the staff", () -> list.getExpandableListAdapter().getGroupCount() == 1);
		select.findViewById(R.id.iv_add).performClick();
		toast("没有选择任务参与人");
		list.expandGroup(0);
		// Builds the child row straight from the adapter. Its flat position is 1 because the
		// expanded group 0 takes position 0.
		View child = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
		assertEquals("李四", ((TextView) child.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(list.performItemClick(child, 1, 0));
		select.findViewById(R.id.iv_add).performClick();
		returnResult(select, add);
		assertEquals("李四", ((TextView) add.findViewById(R.id.change_agin_new_bandcard_address)).getText().toString());

		// Add date 2015-08-01 and begin date 2015-08-03, as months count from 0; only the end date
		// is left empty.
		pickDate(add, R.id.add_date, 2015, 7, 1);
		pickDate(add, R.id.begin_date, 2015, 7, 3);
		add.findViewById(R.id.change_bandcard_btn_ok).performClick();
		toast("结束时间不能为空！");
		pickDate(add, R.id.end_date, 2015, 8, 30);
		assertEquals("2015-09-30", ((TextView) add.findViewById(R.id.end_date)).getText().toString());
		((EditText) add.findViewById(R.id.et_miaosu)).setText("二号工地用");
		add.findViewById(R.id.change_bandcard_btn_ok).performClick();
		toast("添加任务成功！");
		returnResult(add, tasks);
		TestSupport.waitFor("the new task", () -> cell(tasks, R.id.faqi_tabfixheader, "采购水泥") != null);
		// The list shows the begin date, not the add date.
		assertNotNull(cell(tasks, R.id.faqi_tabfixheader, "2015-08-03"));
		assertNotNull(cell(tasks, R.id.faqi_tabfixheader, "李四"));
		// the server keeps the picked 添加时间, which the change screen shows
		cell(tasks, R.id.faqi_tabfixheader, "采购水泥").performClick();
		AddTaskActivity change = TestSupport.next(tasks, AddTaskActivity.class);
		assertEquals("2015-08-01", ((TextView) change.findViewById(R.id.add_date)).getText().toString());
	}

	@Test
	public void changesAndDeletesStartedTask() {
		TaskActivity tasks = openTasks();
		cell(tasks, R.id.faqi_tabfixheader, "月度报表整理").performClick();
		AddTaskActivity change = TestSupport.next(tasks, AddTaskActivity.class);
		assertEquals("修改任务", ((TextView) change.findViewById(R.id.name)).getText().toString());
		assertEquals("整理七月的工程报表", ((EditText) change.findViewById(R.id.et_miaosu)).getText().toString());
		// The spinner is preset from the saved task.
		assertEquals(3, ((Spinner) change.findViewById(R.id.spinner)).getSelectedItemPosition());
		((EditText) change.findViewById(R.id.change_old_back)).setText("季度报表整理");
		change.findViewById(R.id.change_bandcard_btn_ok).performClick();
		toast("修改任务成功！");
		returnResult(change, tasks);
		TestSupport.waitFor("the change", () -> cell(tasks, R.id.faqi_tabfixheader, "季度报表整理") != null);

		cell(tasks, R.id.faqi_tabfixheader, "季度报表整理").performClick();
		AddTaskActivity delete = TestSupport.next(tasks, AddTaskActivity.class);
		delete.findViewById(R.id.delete_task).performClick();
		// The first tap only warns and leaves the screen open; the second tap deletes.
		toast("确定要删除此任务吗？再按一次删除");
		assertFalse(delete.isFinishing());
		delete.findViewById(R.id.delete_task).performClick();
		toast("删除任务成功！");
		returnResult(delete, tasks);
		TestSupport.waitFor("the removal", () -> cell(tasks, R.id.faqi_tabfixheader, "季度报表整理") == null);
		// Deleting a started task leaves the participated tasks untouched.
		assertNotNull(cell(tasks, R.id.tabfixheader, "现场安全检查"));
	}

	@Test
	public void reportsProgressOfTaskTakenPartIn() {
		TaskActivity tasks = openTasks();
		cell(tasks, R.id.tabfixheader, "现场安全检查").performClick();
		TaskOperationDialog dialog = (TaskOperationDialog) ShadowDialog.getLatestDialog();
		assertEquals("现场安全检查", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		EditText feedback = (EditText) dialog.findViewById(R.id.task_feedback);
		assertEquals("检查一号工地的安全设施", feedback.getText().toString());
		// Feedback of only whitespace counts as empty, and the dialog stays open.
		feedback.setText(" ");
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
		toast("任务内容不能为空");
		assertTrue(dialog.isShowing());

		feedback.setText("已整改完毕");
		((Spinner) dialog.findViewById(R.id.spinner)).setSelection(5);
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
		toast("修改任务成功！");
		assertFalse(dialog.isShowing());
		// The old progress 30.0 disappearing shows the table has been refilled from the server.
		TestSupport.waitFor("the new progress", () -> cell(tasks, R.id.tabfixheader, "30.0") == null);
		ViewGroup table = (ViewGroup) tasks.findViewById(R.id.tabfixheader);
		// Row 1 (below the header row) is 现场安全检查: name, progress, state ...
		assertEquals("现场安全检查", ((TextView) table.getChildAt(6)).getText().toString());
		assertEquals("100.0", ((TextView) table.getChildAt(7)).getText().toString());
		assertEquals("已完成", ((TextView) table.getChildAt(8)).getText().toString());

		cell(tasks, R.id.tabfixheader, "现场安全检查").performClick();
		// Reopening the dialog shows the feedback the server now keeps.
		EditText again = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.task_feedback);
		assertEquals("已整改完毕", again.getText().toString());
	}
}
