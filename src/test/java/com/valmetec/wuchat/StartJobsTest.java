/*
 * Tests of the sign-in screen against a PlatformServer on a free port. One sets the server address
 * through the address dialog, signs in, and checks the main screen, the saved settings and the
 * AboutDao units stored by sign-in. The other checks the empty-field toasts and a wrong password,
 * which keeps the sign-in screen open. setUp sets a fixed base URL that each test replaces.
 */
package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.valmetec.wuchat.activity.LoginActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.app.Constant;
import com.valmetec.wuchat.db.dao.AboutDao;
import com.valmetec.wuchat.utils.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platform.PlatformServer;

/** The start: the server's address, signing in, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	private PlatformServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server choose a free port; root() later gives its actual address.
		server = PlatformServer.start(0);
		Constant.setBaseUrl("http://platform.example:43904/");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void signsInThroughTheAddressSetOnTheSignInScreen() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_set_port).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.task_feedback)).setText(server.root());
		dialog.findViewById(R.id.dialog_btn_ok).performClick();
		// The dialog stores the entered root with "Platform/" appended.
		assertEquals(server.root() + "Platform/", Constant.BASE_URL);

		type(login, TestSupport.USER, TestSupport.PASSWORD);
		MainActivity main = TestSupport.next(login, MainActivity.class);
		// A successful sign-in finishes the sign-in screen once the main screen starts.
		assertTrue(login.isFinishing());
		assertNotNull(main.findViewById(R.id.fb_daiban));
		assertNotNull(main.findViewById(R.id.tab_contact));
		Setting setting = new Setting(main);
		// Sign-in saves the company id and user id in Setting for later screens.
		assertEquals("00004", setting.getString("companyId"));
		assertEquals("U1001", setting.getString("userUid"));
		AboutDao dao = new AboutDao(main);
		// Sign-in also stores two units in AboutDao, with the first supplier company and its
		// department readable afterwards.
		assertEquals(2, dao.getAllAboutUnit().size());
		assertEquals("华东建材有限公司", dao.getAboutUnitCompany("供应商").get(0).getMc());
		assertEquals("销售部", dao.getDepart("G01").get(0).getDepartName());
	}

	@Test
	public void refusesAWrongPasswordAndEmptyFields() {
		Constant.setBaseUrl(server.root());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, TestSupport.USER, "");
		// Empty fields are refused at once with a toast, with no wait for the server.
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, "", TestSupport.PASSWORD);
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());

		type(login, TestSupport.USER, "wrong");
		// The wrong password is answered asynchronously, so the toast is polled for.
		TestSupport.waitFor("the server's answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());
	}

	/**
	 * Fills both fields and clicks sign-in; empty strings exercise the field checks.
	 */
	private static void type(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}
}
