/*
 * Registers a new mobile through the two registration screens on the test server, with no one
 * logged in. The number entered first shows masked on the password screen, where a code is
 * requested. A wrong code is refused in the popup. The stored reg code then completes
 * registration, opening company registration with the password saved and the app logged in.
 */
package com.garbedor.zgtxmall.module.login;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** Registering a new number with an SMS code and a password ends logged in, on company registration. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.start();
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	@Test
	public void aNewNumberRegistersWithItsCodeAndLogsIn() throws Exception {
		RegistInputMobileActivity input = Robolectric.buildActivity(RegistInputMobileActivity.class).setup().get();
		((EditText) input.findViewById(R.id.et_phone)).setText("13700001111");
		input.findViewById(R.id.tv_next).performClick();
		RegistSetPasswordActivity set = open(next(), RegistSetPasswordActivity.class);
		assertEquals("137****1111", ((TextView) set.findViewById(R.id.tv_phone)).getText().toString());

		set.findViewById(R.id.Timer_Button).performClick();
		// The request counts once the server has stored a code.
		await(() -> server.db.has("smsCodes"));
		((EditText) set.findViewById(R.id.verify_number)).setText("000000".equals(AccountMall.code(server, "reg", "13700001111")) ? "111111" : "000000");
		((EditText) set.findViewById(R.id.passsword)).setText("abc12345");
		// The code typed above can't match: 111111 if the issued one is 000000, otherwise 000000.
		set.findViewById(R.id.tv_next).performClick();
		await(() -> "验证码错误，请重新输入".equals(AccountMall.popup()));

		((EditText) set.findViewById(R.id.verify_number)).setText(AccountMall.code(server, "reg", "13700001111"));
		set.findViewById(R.id.tv_next).performClick();
		// Success leads straight to company registration.
		open(next(), CompanyRegisterActivity.class);
		assertEquals("abc12345", server.find("users", "mobile", "13700001111").get("password").getAsString());
		assertTrue(UserUtil.isLogin());
	}
}

