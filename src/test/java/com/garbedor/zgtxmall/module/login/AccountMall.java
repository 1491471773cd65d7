package com.garbedor.zgtxmall.module.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.ConfigUtil;
import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import server.MallServer;

/** The mall server stand-in for the account tests, and the steps they share. */
public final class AccountMall {
	private AccountMall() {
	}

	public static MallServer start() throws Exception {
		// Set before anything below calls ConfigUtil.
		ConfigUtil.context = RuntimeEnvironment.getApplication();
		return MallServer.start().pointApp();
	}

	/**
	 * Starts the server and logs the user in as the login screen does (its encKey, the app's AES
	 * key, goes along), storing the token and mobile.
	 */
	public static MallServer startLoggedIn(String mobile, String password) throws Exception {
		MallServer server = start();
		Application app = RuntimeEnvironment.getApplication();
		JsonObject paras = new JsonObject();
		paras.addProperty("loginName", mobile);
		paras.addProperty("password", password);
		paras.addProperty("encKey", ConfigUtil.initAESSecretkey());
		JsonObject body = new JsonObject();
		body.add("paras", paras);
		// setDoOutput(true) turns the request into a POST carrying the JSON body.
		HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "service/login/v2").openConnection();
		http.setDoOutput(true);
		http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// Reading the reply sends the request; a reply status of 400 or above makes getInputStream
		// throw, failing the test's setup.
		String token = JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
				.getAsJsonObject().get("tokenId").getAsString();
		// commit() writes synchronously, so the activities built right after already find the
		// token.
		app.getSharedPreferences("TokenId_Folder", 0).edit().putString("TokenId", token).commit();
		SharedPreferencesUtil.setStringValue(app, Constants.spXmlName, Constants.spTokenId, token);
		SharedPreferencesUtil.setStringValue(app, Constants.spXmlName, Constants.spUserMobile, mobile);
		SharedPreferencesUtil.setBooleanValue(app, Constants.spXmlName, Constants.spLoginStatus, true);
		return server;
	}

	public static void stop(MallServer server) {
		// The dialog helper is used statically, so a dialog left open would carry over into the
		// next test.
		AppRunner.closeAll();
		CenterAlertViewUtil.dimissDiaglog();
		server.stop();
	}

	/** The SMS code the server last issued for the purpose (reg, find, mod) to the mobile. */
	public static String code(MallServer server, String purpose, String mobile) throws InterruptedException {
		// Codes are keyed by purpose and mobile, e.g. "find:13911112222", one per key; the code is
		// issued asynchronously, hence the wait.
		await(() -> server.db.has("smsCodes") && server.db.getAsJsonObject("smsCodes").has(purpose + ":" + mobile));
		return server.db.getAsJsonObject("smsCodes").getAsJsonObject(purpose + ":" + mobile).get("code").getAsString();
	}

	/** Runs the main looper (its clock too) until the condition holds, for up to 30 seconds; replies come on other threads. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 30 seconds of wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// idleFor moves the looper clock forward, so delayed posts such as countdowns run; the
			// sleep gives the network threads time to reply.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(5);
		}
		// Checked once more after the deadline, so a condition met on the last pass still counts.
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out waiting for the screen");
		}
	}

	/** Lets replies already given reach the screen (a second of the app's time). */
	public static void settle() throws InterruptedException {
		// 20 × 50 ms = one second of looper time.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	/** Waits for the app to start another activity and returns that intent. */
	public static Intent next() throws InterruptedException {
		Intent[] got = new Intent[1];
		// getNextStartedActivity takes the intent off the queue. The array keeps it once taken, so
		// the final check in await neither takes another intent nor sees null.
		await(() -> got[0] != null || (got[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return got[0];
	}

	/** Opens the activity the intent names (an explicit one), as the system would. */
	public static <T extends Activity> T open(Intent intent, Class<T> type) {
		// An implicit intent has no component, and this line would then throw.
		if (!type.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getName() + " but " + intent.getComponent().getClassName() + " was started");
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The text of the centered message dialog. */
	public static String popup() {
		View v = CenterAlertViewUtil.getParentView();
		v = v == null ? null : v.findViewById(R.id.tvPopContent);
		// An empty string when no dialog or no message view is showing, so callers can compare
		// with equals while waiting.
		return v == null ? "" : ((TextView) v).getText().toString();
	}
}
