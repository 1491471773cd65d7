/*
 * Changes a logged-in user's password from safety management on the test server. The code screen
 * requests a code for the user's own mobile, and the mod code opens the reset screen. A password
 * containing a space is refused in the popup. A valid matching pair is saved, the login screen
 * opens and the app is logged out.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.code;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.UserUtil;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.garbedor.zgtxmall.module.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** Safety management: a logged-in user changes the password with a code sent to the own mobile. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13800138000", "123456");
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	@Test
	public void aCodeFromTheOwnMobileChangesThePasswordAndLogsOut() throws Exception {
		SafetyManageActivity safety = Robolectric.buildActivity(SafetyManageActivity.class).setup().get();
		safety.findViewById(R.id.rl_alert).performClick();
		SafetyManageGetVetifyCodeActivity get = open(next(), SafetyManageGetVetifyCodeActivity.class);
		get.findViewById(R.id.Timer_Button).performClick();
		// The request counts once the server has stored a code.
		await(() -> server.db.has("smsCodes"));
		((EditText) get.findViewById(R.id.et_InputVerifyNumber)).setText(code(server, "mod", "13800138000"));
		get.findViewById(R.id.tv_NextClickButton).performClick();

		SafetyManageResetPasswordActivity reset = open(next(), SafetyManageResetPasswordActivity.class);
		((EditText) reset.findViewById(R.id.et_FirstPassWord)).setText("abc 123");
		((EditText) reset.findViewById(R.id.et_SecondPassWord)).setText("abc 123");
		reset.findViewById(R.id.bt_CommitButton).performClick();
		// Refused right after the click, with no wait: the space fails the format check before
		// anything reaches the server.
		assertEquals("密码格式不正确", AccountMall.popup());
		((EditText) reset.findViewById(R.id.et_FirstPassWord)).setText("654321a");
		((EditText) reset.findViewById(R.id.et_SecondPassWord)).setText("654321a");
		reset.findViewById(R.id.bt_CommitButton).performClick();
		open(next(), LoginActivity.class);
		assertEquals("654321a", server.find("users", "mobile", "13800138000").get("password").getAsString());
		// A changed password ends the session: the app is no longer logged in.
		assertFalse(UserUtil.isLogin());
	}
}
