/*
 * Robolectric tests for storeroom photos and QR clock-in against a local PlatformServer. The photo
 * test goes from the storeroom list into one storeroom and keeps camera photos offline in
 * PutInPhotoDao. It then uploads them and checks that only that storeroom's rows are removed and
 * that the storeroom reloads. The clock-in test feeds generated QR or plain pictures to
 * CaptureActivity. photograph answers each camera request by writing a JPEG where EXTRA_OUTPUT
 * points and delivering RESULT_OK. back hands the photo screen's result string to the storeroom
 * screen by hand. Native graphics mode lets these bitmaps be really compressed and decoded.
 */
package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valmetec.wuchat.activity.CaptureActivity;
import com.valmetec.wuchat.activity.KaoQinResultActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.activity.PutInStoreroomActivity;
import com.valmetec.wuchat.activity.PutInStoreroomListActivity;
import com.valmetec.wuchat.activity.UnfinishedImgActivity;
import com.valmetec.wuchat.bean.StoreroomImgBean;
import com.valmetec.wuchat.db.dao.PutInPhotoDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import platform.PlatformServer;

/** Storeroom photos (入库) and clock-in (考勤). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreroomJobsTest {
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void photosAreKeptOfflineThenPutIntoTheStoreroom() throws Exception {
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		main.findViewById(R.id.fb_ruku).performClick();
		PutInStoreroomListActivity list = TestSupport.next(main, PutInStoreroomListActivity.class);
		ListView rooms = (ListView) list.findViewById(R.id.listview);
		TestSupport.waitFor("the storerooms", () -> rooms.getAdapter() != null);
		// The storeroom list's items are maps, read here by their sn and yssn keys.
		assertEquals(2, rooms.getAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) rooms.getAdapter().getItem(0);
		assertEquals("201603180000025-TZ000001", first.get("sn"));
		assertEquals("YS-2016-001", first.get("yssn"));

		shadowOf(rooms).performItemClick(0);
		PutInStoreroomActivity room = TestSupport.next(list, PutInStoreroomActivity.class);
		GridView photos = (GridView) room.findViewById(R.id.gridView);
		TestSupport.waitFor("the storeroom's photos", () -> photos.getAdapter() != null);
		// The first storeroom starts with one photo on the server.
		assertEquals(1, photos.getAdapter().getCount());
		assertEquals("UploadImg/storeroom/rk001_1.png", ((StoreroomImgBean) photos.getAdapter().getItem(0)).imgPath);

		// Nothing taken yet: upload is refused and Back answers "1"
		UnfinishedImgActivity unfinished = openUnfinished(room);
		unfinished.findViewById(R.id.seting_unload).performClick();
		assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
		// With no photo taken, Back returns "1".
		assertEquals("1", back(unfinished, room));

		// Two photos are kept offline for this storeroom and shown
		unfinished = openUnfinished(room);
		GridView kept = (GridView) unfinished.findViewById(R.id.gridView);
		// Each of the two buttons launches the camera on its own, and each answered photo adds one
		// row.
		photograph(unfinished, R.id.btn_take_photos, plain(Color.RED));
		TestSupport.waitFor("the first photo", () -> kept.getAdapter() != null && kept.getAdapter().getCount() == 1);
		photograph(unfinished, R.id.back_take_photo, plain(Color.BLUE));
		TestSupport.waitFor("the second photo", () -> kept.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, unfinished.findViewById(R.id.home_liear_connent).getVisibility());
		// Both photos are saved under RK001, the id the storeroom passed in its intent.
		assertEquals(2, new PutInPhotoDao(unfinished).getUnfinishedImgs("RK001").size());
		assertFalse(((UnfinishedImg) kept.getAdapter().getItem(0)).getDate().isEmpty());

		// Upload sends both; afterwards nothing of this storeroom is kept, Back answers "0" and the storeroom reloads
		new PutInPhotoDao(unfinished).save(new UnfinishedImg(null, "RK002", "c", "2016-08-26 10:02"));
		unfinished.findViewById(R.id.seting_unload).performClick();
		TestSupport.waitFor("the upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		UnfinishedImgActivity done = unfinished;
		// home_liear_pro becoming visible marks the list as empty.
		TestSupport.waitFor("the empty list", () -> done.findViewById(R.id.home_liear_pro).getVisibility() == View.VISIBLE);
		assertEquals(0, new PutInPhotoDao(unfinished).getUnfinishedImgs("RK001").size());
		assertEquals(1, new PutInPhotoDao(unfinished).getUnfinishedImgs("RK002").size());

		// A second upload on the same screen succeeds once, when both of its replies are in
		photograph(unfinished, R.id.btn_take_photos, plain(Color.GREEN));
		TestSupport.waitFor("a new photo", () -> done.findViewById(R.id.home_liear_connent).getVisibility() == View.VISIBLE);
		photograph(unfinished, R.id.back_take_photo, plain(Color.YELLOW));
		TestSupport.waitFor("two new photos", () -> kept.getAdapter().getCount() == 2);
		// Toasts are counted before this upload so that the check below can prove exactly one
		// result message appeared.
		int toasts = ShadowToast.shownToastCount();
		unfinished.findViewById(R.id.seting_unload).performClick();
		TestSupport.waitFor("the second upload", () -> ShadowToast.shownToastCount() > toasts);
		// Leaves time for a second toast to appear before the count is checked.
		Thread.sleep(300);
		TestSupport.waitFor("the empty list", () -> done.findViewById(R.id.home_liear_pro).getVisibility() == View.VISIBLE);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("0", back(unfinished, room));
		// After Back returns "0" the storeroom reloads with five photos: the original one plus the
		// four uploaded.
		TestSupport.waitFor("the reloaded photos", () -> photos.getAdapter().getCount() == 5);
		for (int i = 1; i < 5; i++) {
			StoreroomImgBean bean = (StoreroomImgBean) photos.getAdapter().getItem(i);
			assertTrue(bean.imgName, bean.imgName.startsWith("img_"));
			assertTrue(bean.imgPath, bean.imgPath.startsWith("UploadImg/storeroom/"));
		}
	}

	@Test
	public void clocksInWithTheCompanysQrCode() throws Exception {
		MainActivity main = TestSupport.signIn(TestSupport.USER, TestSupport.PASSWORD);
		main.findViewById(R.id.fb_kaoqin).performClick();
		CaptureActivity capture = TestSupport.next(main, CaptureActivity.class);
		// Button 0 is used because CaptureActivity starts the camera itself.
		photograph(capture, 0, qr("KQ-00004-VALMETEC"));
		KaoQinResultActivity result = TestSupport.next(capture, KaoQinResultActivity.class);
		assertEquals("打卡成功！", content(result));
		result.findViewById(R.id.dialog_btn_ok).performClick();
		assertTrue(result.isFinishing());

		// A wrong code: the server's msg, and OK goes back to the camera
		main.findViewById(R.id.fb_kaoqin).performClick();
		capture = TestSupport.next(main, CaptureActivity.class);
		photograph(capture, 0, qr("KQ-99999-OTHER"));
		result = TestSupport.next(capture, KaoQinResultActivity.class);
		assertEquals("二维码不是本公司的考勤码，打卡失败！", content(result));
		result.findViewById(R.id.dialog_btn_ok).performClick();
		// OK after a code that the server refuses reopens CaptureActivity.
		capture = TestSupport.next(result, CaptureActivity.class);

		// A photo without a code fails without asking the server
		photograph(capture, 0, plain(Color.WHITE));
		result = TestSupport.next(capture, KaoQinResultActivity.class);
		assertEquals("没有识别到考勤二维码，请重新打卡！", content(result));
	}

	@Test
	public void putInPhotoDaoKeepsPhotosByStoreroom() {
		PutInPhotoDao dao = new PutInPhotoDao(RuntimeEnvironment.getApplication());
		dao.save(new UnfinishedImg(null, "RK001", "a", "2016-08-26 10:00"));
		dao.save(new UnfinishedImg(null, "RK001", "b", "2016-08-26 10:01"));
		dao.save(new UnfinishedImg(null, "RK002", "c", "2016-08-26 10:02"));
		List<UnfinishedImg> rk1 = dao.getUnfinishedImgs("RK001");
		assertEquals(2, rk1.size());
		assertEquals(0, dao.getUnfinishedImgs("RK003").size());

		dao.deleteOne(rk1.get(0).getId());
		// Deleting an id that does not exist changes nothing.
		dao.deleteOne(999L);
		// Rows come back in the order saved, so "b" is first once "a" is deleted.
		assertEquals("b", dao.getUnfinishedImgs("RK001").get(0).getImgString());
		assertEquals(1, dao.getUnfinishedImgs("RK001").size());
		assertEquals(1, dao.getUnfinishedImgs("RK002").size());
	}

	private static UnfinishedImgActivity openUnfinished(PutInStoreroomActivity room) {
		room.findViewById(R.id.btn_put_in).performClick();
		UnfinishedImgActivity unfinished = TestSupport.next(room, UnfinishedImgActivity.class);
		// The storeroom screen passes its id as the "id" extra.
		assertEquals("RK001", unfinished.getIntent().getStringExtra("id"));
		return unfinished;
	}

	/** Taps Back on the photos screen and hands its answer to the storeroom screen. */
	private static String back(UnfinishedImgActivity unfinished, PutInStoreroomActivity room) {
		unfinished.findViewById(R.id.iv_back).performClick();
		assertTrue(unfinished.isFinishing());
		Intent answer = shadowOf(unfinished).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(unfinished).getResultCode());
		// Delivers the result to the storeroom screen, using the photo screen's intent as the
		// request and its result intent as the data.
		shadowOf(room).receiveResult(unfinished.getIntent(), Activity.RESULT_OK, answer);
		return answer.getStringExtra("data");
	}

	/** Taps the button (0: none, the screen opens the camera itself), writes the photo where the camera was told to and answers. */
	private static void photograph(Activity activity, int button, Bitmap picture) throws Exception {
		if (button != 0) {
			activity.findViewById(button).performClick();
		}
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(activity).getNextStartedActivity(); // the camera: not the next screen
		// The output path comes from the Uri in EXTRA_OUTPUT. Its parent directories are created
		// because they may not exist in the test's file system.
		File file = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Saved as a JPEG at quality 90 before the result is delivered, so the file exists
			// when the screen reads it.
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}

	/**
	 * A 200×200 bitmap filled with one colour; as clock-in input it carries no QR code.
	 */
	private static Bitmap plain(int color) {
		Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	/**
	 * Encodes the text as a 300×300 QR matrix and copies it row by row into pixels at index y ×
	 * 300 + x, black for set modules and white otherwise.
	 */
	private static Bitmap qr(String text) throws Exception {
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		int[] pixels = new int[300 * 300];
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				pixels[y * 300 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Reads the message that the clock-in result screen shows.
	 */
	private static String content(KaoQinResultActivity result) {
		return ((TextView) result.findViewById(R.id.dialog_content)).getText().toString();
	}
}
