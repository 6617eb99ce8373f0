/*
 * Unit tests of DataParse's parsers and AppInfoUtils.getMmsImage, needing no server. They check
 * the results for good input, the null or failed-bean results for null, empty or failed replies,
 * and the image reader's downsampling and its refusal of large files with a toast.
 */
package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.valmetec.wuchat.bean.KaoQin;
import com.valmetec.wuchat.bean.LoginBean;
import com.valmetec.wuchat.bean.UserInfoBean;
import com.valmetec.wuchat.dataparse.DataParse;
import com.valmetec.wuchat.utils.AppInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The parsers that no screen calls, the failed sign-in replies and the picture reader. */
@RunWith(RobolectricTestRunner.class)
public class DataParseRulesTest {

	@Test
	public void parseLoginGivesAFailedBeanForAFailureAndForNull() {
		// A failure reply keeps its msg. Null input still gives a bean, with isSuccess false and
		// msg empty.
		LoginBean failed = DataParse.parseLogin(JSONObject.parseObject("{\"success\":false,\"msg\":\"用户名或密码错误\"}"));
		assertFalse(failed.isSuccess);
		assertEquals("用户名或密码错误", failed.msg);
		LoginBean none = DataParse.parseLogin(null);
		assertFalse(none.isSuccess);
		assertEquals("", none.msg);
	}

	@Test
	public void parsesClockInAndUserInfoAndGivesNullForMissingData() {
		// Fields are read by their JSON names; null input gives null rather than an empty KaoQin.
		KaoQin k = DataParse.parseKaoQinData(JSONObject.parseObject(
				"{\"addName\":\"张三\",\"company\":\"00004\",\"kqyf\":\"2026-12\",\"sb\":\"20\",\"qq\":\"1\",\"qj\":\"2\",\"cd\":\"3\",\"bx\":\"4\"}"));
		assertEquals("张三", k.addName);
		assertEquals("2026-12", k.kqyf);
		assertEquals("4", k.bx);
		assertNull(DataParse.parseKaoQinData(null));

		// Takes a JSON array string and reads the object in it: UserId goes to tv_bianhao, Picture
		// to iv_avatar and Gender to tv_sex.
		UserInfoBean u = DataParse.parseUserInfoData("[{\"Picture\":\"a.png\",\"Qq\":\"123\",\"HomeAddress\":\"南京\",\"HomeNo\":\"1\","
				+ "\"Email\":\"z@x.cn\",\"UserName\":\"张三\",\"UserId\":\"zhangsan\",\"Id\":\"7\",\"CardType\":\"身份证\","
				+ "\"CardNo\":\"320\",\"MobileNo\":\"138\",\"Gender\":\"男\"}]");
		assertEquals("zhangsan", u.tv_bianhao);
		assertEquals("a.png", u.iv_avatar);
		assertEquals("男", u.tv_sex);
		// Both an empty array and an empty string give null.
		assertNull(DataParse.parseUserInfoData("[]"));
		assertNull(DataParse.parseUserInfoData(""));
	}

	@Test
	public void getMmsImageSamplesDownAndRefusesOverSixMegabytes() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File small = new File(app.getCacheDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(small)) {
			// A 400×200 PNG requested within 100×100 comes back 100 wide, keeping the 2:1 ratio.
			Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap sampled = AppInfoUtils.getMmsImage(Uri.fromFile(small), app, true, 100, 100);
		assertNotNull(sampled);
		assertEquals(100, sampled.getWidth());

		File big = new File(app.getCacheDir(), "big.jpg");
		try (FileOutputStream out = new FileOutputStream(big)) {
			// 6 × 1024 × 1024 + 1 = 6,291,457 zero bytes, one byte past the limit that the toast
			// reports.
			out.write(new byte[6 * 1024 * 1024 + 1]);
		}
		assertNull(AppInfoUtils.getMmsImage(Uri.fromFile(big), app, false, 0, 0));
		assertEquals("很抱歉！和通讯录不支持超过6M的图片。", ShadowToast.getTextOfLatestToast());
	}
}
