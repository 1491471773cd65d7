package com.garbedor.zgtxmall.module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.example.ConfigUtil;
import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.MallServer;

/** The mall server stand-in for the order, waybill and points-mall tests, with a logged-in user; its wait serves the goods, cart and car tests too. */
public final class OrdersTestMall {
	private OrdersTestMall() {
	}

	/** Starts the server, points the app at it and logs the user of the given mobile in. */
	public static MallServer startLoggedIn(String mobile) throws Exception {
		return logIn(MallServer.start().pointApp(), mobile);
	}

	/** Logs the user of the given mobile in on the server, leaving what the login screen stores. */
	public static MallServer logIn(MallServer server, String mobile) {
		Application app = RuntimeEnvironment.getApplication();
		// This is set before the key is built on the next line.
		ConfigUtil.context = app;
		String token = server.newSession(server.find("users", "mobile", mobile), ConfigUtil.initAESSecretkey());
		// The same token goes into two preference files, the raw "TokenId_Folder" one and the
		// app's own, so every place the login screen stores it matches.
		app.getSharedPreferences("TokenId_Folder", 0).edit().putString("TokenId", token).commit();
		SharedPreferencesUtil.setStringValue(app, Constants.spXmlName, Constants.spTokenId, token);
		SharedPreferencesUtil.setStringValue(app, Constants.spXmlName, Constants.spUserMobile, mobile);
		SharedPreferencesUtil.setBooleanValue(app, Constants.spXmlName, Constants.spLoginStatus, true);
		return server;
	}

	/** Closes the test's dialog (its holder is static and outlives the test) and stops the server. */
	public static void stop(MallServer server) {
		AppRunner.closeAll();
		// The dialog holder is static, so a dialog left open would carry into the next test.
		CenterAlertViewUtil.dimissDiaglog();
		server.stop();
	}

	/** Runs the main looper until the condition holds (replies arrive on other threads). */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// The deadline is 30 seconds of wall-clock time, because the replies come from real
		// threads and not from the paused looper.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// A short sleep gives the other threads time to post their replies before the next
			// idle runs them.
			Thread.sleep(10);
		}
		// One last idle runs a reply that arrived during the final sleep, so the check below sees
		// it even when the deadline has passed.
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting for the screen");
		}
	}
}
