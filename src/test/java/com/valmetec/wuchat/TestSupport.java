package com.valmetec.wuchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.valmetec.wuchat.activity.LoginActivity;
import com.valmetec.wuchat.activity.MainActivity;
import com.valmetec.wuchat.app.Constant;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import platform.PlatformServer;

/** Shared steps of the app's tests: the server stand-in, waiting for replies, signing in. */
public final class TestSupport {
	public static final String USER = "zhangsan";
	public static final String PASSWORD = "zs123456";

	private TestSupport() {
	}

	/** A fresh stand-in with the data of platform.json; the app is pointed at it. */
	public static PlatformServer startServer() throws Exception {
		PlatformServer server = PlatformServer.start(0);
		Constant.setBaseUrl(server.root());
		return server;
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in through LoginActivity, as a person would, and returns the MainActivity it opens. */
	public static MainActivity signIn(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(user);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return next(login, MainActivity.class);
	}

	/** Waits for the activity that from starts next, checks its class and starts it. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitFor("the start of " + type.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(started[0].getComponent());
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}
}
