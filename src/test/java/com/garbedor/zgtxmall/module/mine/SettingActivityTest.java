/*
 * Logs in as the second account and opens settings. It flips the push switch away from its current
 * state and then back, checking the popup text and the server's canPush after each change. It then
 * confirms logout in the centered alert, and checks that the login is gone and the screen is
 * finishing.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.login.AccountMall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** Settings: the push switch goes to the server, and logging out forgets the login. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13911112222", "abc123");
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	private boolean canPush() {
		// This reads the user's canPush flag from the server. It throws if the user or the field
		// is missing.
		return server.find("users", "mobile", "13911112222").get("canPush").getAsBoolean();
	}

	@Test
	public void thePushSwitchIsKeptByTheServerAndQuittingLogsOut() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CompoundButton push = (CompoundButton) setting.findViewById(R.id.ssPush);
		// The starting state is read rather than assumed, so the test holds whether push starts on
		// or off. When on is true, the first flip expects the cancel message and the flip back
		// expects the enable message.
		boolean on = push.isChecked();
		push.setChecked(!on);
		await(() -> (on ? "取消推送消息" : "开启推送消息").equals(AccountMall.popup()));
		assertEquals(!on, canPush());
		push.setChecked(on);
		await(() -> (on ? "开启推送消息" : "取消推送消息").equals(AccountMall.popup()));
		assertEquals(on, canPush());

		setting.findViewById(R.id.tvQuitLogin).performClick();
		// The confirmation is the shared centered alert, reached through CenterAlertViewUtil's
		// parent view. Clicking yes must log out and finish the screen at once, since no wait
		// follows.
		CenterAlertViewUtil.getParentView().findViewById(R.id.tvYes).performClick();
		assertFalse(UserUtil.isLogin());
		assertTrue(setting.isFinishing());
	}
}
