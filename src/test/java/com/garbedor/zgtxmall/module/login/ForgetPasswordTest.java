package com.garbedor.zgtxmall.module.login;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.code;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** A forgotten password is reset with an SMS code sent to the registered number. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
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
	public void theCodeSentToTheNumberLetsItSetANewPassword() throws Exception {
		ForgetPWDInputMobileActivity input = Robolectric.buildActivity(ForgetPWDInputMobileActivity.class).setup().get();
		((EditText) input.findViewById(R.id.et_MobilePhone)).setText("13700009999");
		input.findViewById(R.id.tv_nextButton).performClick();
		await(() -> "该手机号未注册".equals(AccountMall.popup()));
		((EditText) input.findViewById(R.id.et_MobilePhone)).setText("13911112222");
		input.findViewById(R.id.tv_nextButton).performClick();

		ForgetPWDGetVetifyCodeActivity code = open(next(), ForgetPWDGetVetifyCodeActivity.class);
		assertEquals("139****2222", ((TextView) code.findViewById(R.id.tv_MobilePhoneNumber)).getText().toString());
		code.findViewById(R.id.Timer_Button).performClick();
		await(() -> server.db.has("smsCodes"));
		((EditText) code.findViewById(R.id.et_InputVerifyNumber)).setText(code(server, "find", "13911112222"));
		code.findViewById(R.id.tv_NextClickButton).performClick();

		ForgetPWDResetPasswordActivity reset = open(next(), ForgetPWDResetPasswordActivity.class);
		((EditText) reset.findViewById(R.id.et_one)).setText("newpass88");
		((EditText) reset.findViewById(R.id.et_two)).setText("newpass8");
		reset.findViewById(R.id.bt_refer).performClick();
		assertEquals("输入的密码不一致,请重新输入", AccountMall.popup());
		((EditText) reset.findViewById(R.id.et_two)).setText("newpass88");
		reset.findViewById(R.id.bt_refer).performClick();
		open(next(), LoginActivity.class);
		assertEquals("newpass88", server.find("users", "mobile", "13911112222").get("password").getAsString());
	}
}
