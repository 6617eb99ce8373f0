/*
 * Robolectric tests of scene photos against a PlatformServer that is started before and stopped
 * after each test. openPhotos signs in and goes from the main screen through the scene list into
 * one sub-scene's photo grid. The tests then delete chosen photos, add photos from an album and a
 * camera, and check refusals and a failed delete. Popups, dialogs and toasts are read through
 * Robolectric shadows, so each step waits with TestSupport.waitFor. Media answers MediaStore image
 * queries with rows the album test fills in.
 */
package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.valmetec.wuchat.activity.DelImgsActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.activity.SceneDetailActivity;
import com.valmetec.wuchat.activity.SceneListActivity;
import com.valmetec.wuchat.dialog.HintDialog;
import com.valmetec.wuchat.logic.ImgFileListActivity;
import com.valmetec.wuchat.model.ChatConstant;
import com.valmetec.wuchat.utils.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import platform.PlatformServer;

/** Scenes: the scene list, a sub-scene's photos, deleting and adding photos. */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {
	private PlatformServer server;

	/** The device's images, as MediaStore answers them. */
	public static class Media extends ContentProvider {
		/**
		 * Static, and set before the provider is registered, so the instance Robolectric creates
		 * returns it.
		 */
		static MatrixCursor rows;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 现场 -> the scene list -> sub-scene number child of the first scene -> its photos. */
	private SceneDetailActivity openPhotos(int child, int count) {
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		main.findViewById(R.id.fb_scene).performClick();
		SceneListActivity list = TestSupport.next(main, SceneListActivity.class);
		ExpandableListView elv = (ExpandableListView) list.findViewById(R.id.elv_scene);
		TestSupport.waitFor("the scenes", () -> elv.getExpandableListAdapter() != null);
		assertEquals(2, elv.getExpandableListAdapter().getGroupCount());
		assertEquals(2, elv.getExpandableListAdapter().getChildrenCount(0));
		// Clicks with a null view at the flat position of (0, child); this needs group 0 expanded
		// for the position to map.
		elv.performItemClick(null, elv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
		SceneDetailActivity detail = TestSupport.next(list, SceneDetailActivity.class);
		waitPhotos(detail, count);
		return detail;
	}

	/**
	 * The grid loads asynchronously, so its adapter count is polled until it equals count.
	 */
	private static void waitPhotos(SceneDetailActivity detail, int count) {
		GridView grid = (GridView) detail.findViewById(R.id.gridView);
		TestSupport.waitFor(count + " photos", () -> grid.getAdapter().getCount() == count);
	}

	/** The title-bar button, then one of MorePopWindow's entries. */
	private static void popup(SceneDetailActivity detail, int entry) {
		detail.findViewById(R.id.tv_more).performClick();
		// The entry is looked up in the latest PopupWindow, which must be the one that tv_more
		// just opened.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
	}

	/** 添加照片, then 拍照 or 相册 in the dialog. */
	private static void add(SceneDetailActivity detail, int choice) {
		// re_chatroom opens the add-photo dialog. In these tests tv_content1 leads to the camera
		// intent and tv_content2 to ImgFileListActivity.
		popup(detail, R.id.re_chatroom);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	private static HintDialog hint(String text) {
		// Waits until the latest dialog is a showing HintDialog, then checks its text and returns
		// it so the caller can press OK.
		TestSupport.waitFor(text, () -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(text, ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		return (HintDialog) dialog;
	}

	private static void tap(Activity activity, int... positions) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		// Running pending layout first gives the grid child views. The positions index laid-out
		// children, so they must be on screen.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		for (int i : positions) {
			grid.getChildAt(i).performClick();
		}
	}

	@Test
	public void deletesTwoChosenPhotos() {
		SceneDetailActivity detail = openPhotos(0, 3);
		assertEquals("一号楼基础", ((TextView) detail.findViewById(R.id.name)).getText().toString());
		popup(detail, R.id.re_addfriends);
		DelImgsActivity del = TestSupport.next(detail, DelImgsActivity.class);
		// Chooses the first and third of three photos; the counter label then reads two.
		tap(del, 0, 2);
		assertEquals("已选择(2)张", ((TextView) del.findViewById(R.id.button3)).getText().toString());
		del.findViewById(R.id.unload_pic).performClick();
		hint("删除照片成功！").findViewById(R.id.dialog_btn_ok).performClick();
		// OK after a successful delete finishes the delete screen. The detail grid then reloads to
		// the single photo that was not chosen.
		assertTrue(del.isFinishing());
		waitPhotos(detail, 1);
		assertEquals("钢筋绑扎", ((com.valmetec.wuchat.bean.SceneDetailBean) ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getItem(0)).title);
	}

	@Test
	public void addsPhotosFromTheAlbumAndTheCamera() throws Exception {
		// Sub-scene 1 starts with no photos, so each added photo is visible in the count.
		SceneDetailActivity detail = openPhotos(1, 0);
		// Creates FILE_URL so that the copied album files and the camera file have a directory.
		new File(ChatConstant.FILE_URL).mkdirs();
		Media.rows = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		for (int i = 1; i <= 3; i++) {
			File file = new File(ChatConstant.FILE_URL, "a" + i + ".jpg");
			// Copies three fixture pictures into FILE_URL and lists each path in the DATA column.
			Files.copy(Paths.get("stubs/platform/files/UploadImg/scene/p" + i + ".jpg"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
			Media.rows.addRow(new Object[] { file.getPath() });
		}
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

		add(detail, R.id.tv_content2);
		ImgFileListActivity album = TestSupport.next(detail, ImgFileListActivity.class);
		// Choosing two of three album pictures leaves the detail grid with two photos after the
		// upload.
		tap(album, 0, 2);
		album.findViewById(R.id.unload_pic).performClick();
		hint("上传成功！").findViewById(R.id.dialog_btn_ok).performClick();
		assertTrue(album.isFinishing());
		waitPhotos(detail, 2);

		add(detail, R.id.tv_content1);
		Intent camera = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture is placed at FILE_URL plus "scen_myself.jpeg" before the result is
		// delivered, so that file exists when the screen handles RESULT_OK.
		Files.copy(Paths.get("stubs/platform/files/UploadImg/scene/p2.jpg"), Paths.get(ChatConstant.FILE_URL + "scen_myself.jpeg"), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		hint("上传成功！").findViewById(R.id.dialog_btn_ok).performClick();
		waitPhotos(detail, 3);
	}

	@Test
	public void refusesEmptyChoicesAndReportsAFailedDelete() {
		SceneDetailActivity detail = openPhotos(0, 3);
		popup(detail, R.id.re_addfriends);
		DelImgsActivity del = TestSupport.next(detail, DelImgsActivity.class);
		// Pressing delete with nothing chosen only shows a toast.
		del.findViewById(R.id.unload_pic).performClick();
		assertEquals("请先选择一张照片", ShadowToast.getTextOfLatestToast());

		tap(del, 1);
		// Switching the stored userUid to an unknown user makes the delete fail. OK on the failure
		// hint leaves the screen open.
		new Setting(del).putString("userUid", "nobody");
		del.findViewById(R.id.unload_pic).performClick();
		hint("删除照片失败，请重新删除！").findViewById(R.id.dialog_btn_ok).performClick();
		assertFalse(del.isFinishing());

		Intent intent = new Intent(detail, ImgFileListActivity.class).putExtra("xmid", "X101");
		// The album screen is built directly with an xmid extra, so its upload can be pressed with
		// nothing chosen.
		ImgFileListActivity album = Robolectric.buildActivity(ImgFileListActivity.class, intent).setup().get();
		album.findViewById(R.id.unload_pic).performClick();
		assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
	}
}
