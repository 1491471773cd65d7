/*
 * Logs in through a real app start. Before each test an AppRunner launches the app, waits for
 * home, opens the mine tab and taps the name to reach the login screen. Each test types
 * credentials, presses login and reads the outcome from the shared centered popup. A good password
 * returns home with the user's name and server counters. A wrong password or an empty field keeps
 * the login screen. An account without a mobile is sent to bind one with an SMS code and then logs
 * in with it.
 */
package com.garbedor.zgtxmall.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from the mine tab, against the mall server stand-in's users. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@After
	public void tearDown() {
		// Closes every activity the runner opened so the next test launches from scratch.
		AppRunner.closeAll();
	}

	private AppRunner runner;
	private HomeActivity home;

	@Before
	public void openLoginFromTheMineTab() {
		runner = new AppRunner();
		runner.launch();
		// Waits up to 5 seconds of app time for the start to reach home.
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 5000));
		home = (HomeActivity) runner.top();
		home.findViewById(R.id.rlMe).performClick();
		// Half a second of app time lets the tab switch finish before the name is tapped.
		runner.run(500);
		// Logged out, the name in the mine tab is the way to log in.
		home.findViewById(R.id.tvName).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof LoginActivity, 3000));
	}

	/**
	 * Uses whatever login screen is on top, so it also works for the one that opens again after
	 * binding.
	 */
	private void login(String user, String password) {
		LoginActivity login = (LoginActivity) runner.top();
		((EditText) login.findViewById(R.id.etMobile)).setText(user);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.tvLoginButton).performClick();
	}

	/**
	 * Returns an empty string while no popup or content view exists, so a poll before the popup
	 * appears just reads as no match.
	 */
	private static String message() {
		View popup = CenterAlertViewUtil.getParentView();
		View text = popup == null ? null : popup.findViewById(R.id.tvPopContent);
		return text == null ? "" : ((TextView) text).getText().toString();
	}

	@Test
	public void goodPasswordLogsInAndTheMineTabShowsTheUser() {
		login("13800138000", "123456");
		assertTrue(runner.until(() -> "登录成功".equals(message()), 5000));
		// Home must be back on top and show the user's name, not just be somewhere in the stack.
		assertTrue(runner.until(() -> runner.top() == home && AppRunner.shows(home, "建国汽修"), 5000));
		assertTrue(UserUtil.isLogin());
		// The mine tab's counters come from the server: inquiries not yet and already quoted, usable
		// red packets (8.88 usable less 5.00 taken out) and the capital account's balance.
		assertTrue(runner.until(() -> "2".equals(text(R.id.tv_count_no_offer)) && "1".equals(text(R.id.tv_count_quoted_price))
				&& "3.88".equals(text(R.id.tv_available_price)) && "1288.5".equals(text(R.id.tv_not_available_price)), 5000));
	}

	private String text(int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void wrongPasswordShowsItsMessage() {
		login("13800138000", "654321");
		assertTrue(runner.until(() -> message().startsWith("密码输错了"), 5000));
		assertTrue(runner.top() instanceof LoginActivity);
		assertFalse(UserUtil.isLogin());
	}

	@Test
	public void anEmptyFieldIsRefused() {
		login("13800138000", "");
		// Both checks follow the click with no wait, because the refusal comes from the screen
		// itself: the button stops being clickable and the popup asks for the password.
		assertFalse(runner.top().findViewById(R.id.tvLoginButton).isClickable());
		assertTrue("请输入密码".equals(message()));
		// Lets 1.5 seconds of app time pass between the two attempts.
		runner.run(1500);
		// A user name of one space is refused as empty.
		login(" ", "123456");
		assertTrue("请输入用户名".equals(message()));
		runner.run(1500);
		assertTrue(runner.top() instanceof LoginActivity);
		assertFalse(UserUtil.isLogin());
	}

	@Test
	public void anAccountWithoutAMobileBindsOneWithTheSmsCodeAndIsThenLoggedIn() {
		login("dongfang", "df2024");
		assertTrue(runner.until(() -> runner.top() instanceof BindingPhoneNumberActivity, 5000));
		BindingPhoneNumberActivity bind = (BindingPhoneNumberActivity) runner.top();
		bind.findViewById(R.id.tvFetchCode).performClick();
		assertEquals("请输入手机号", message());
		((EditText) bind.findViewById(R.id.etMobile)).setText("13700001111");
		bind.findViewById(R.id.tvFetchCode).performClick();
		assertTrue(runner.until(() -> "短信已发送".equals(message()), 5000));
		// Reads the code the server stored under bind plus the mobile.
		String code = AppRunner.server().db.getAsJsonObject("smsCodes").getAsJsonObject("bind:13700001111").get("code").getAsString();
		EditText codeField = (EditText) bind.findViewById(R.id.etFetchCode);
		// A code that can't match: one added modulo 1000000 and padded to six digits, so 004217
		// gives 004218 and 999999 gives 000000.
		codeField.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
		bind.findViewById(R.id.tvConfirm).performClick();
		assertTrue(runner.until(() -> "验证码不正确".equals(message()), 5000));
		codeField.setText(code);
		bind.findViewById(R.id.tvConfirm).performClick();
		assertTrue(runner.until(() -> "绑定成功".equals(message()), 5000));
		// After binding, the bind screen is destroyed and the login screen is on top.
		assertTrue(runner.until(() -> runner.top() instanceof LoginActivity && bind.isDestroyed(), 5000));
		login("13700001111", "df2024"); // the login screen opens again, for the bound mobile
		assertTrue(runner.until(() -> "登录成功".equals(message()), 5000));
		assertTrue(UserUtil.isLogin());
		// The server's account record now carries the bound mobile.
		assertEquals("13700001111", AppRunner.server().find("users", "account", "dongfang").get("mobile").getAsString());
	}
}
