/*
 * Walks the forgotten password flow on the test server: the mobile screen, then the code screen,
 * then the reset screen. An unregistered number is refused in the popup, and the registered one
 * moves on and shows masked. Codes are then requested eleven times, each after the countdown ends.
 * The last request brings a dialog whose message and button must fit inside it and whose button
 * closes it. The last issued find code unlocks the reset screen, where mismatched passwords are
 * refused before a matching pair is saved and the login screen opens.
 */
package com.garbedor.zgtxmall.module.login;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.code;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** A forgotten password is reset with an SMS code sent to the registered number; a day's eleventh code request is refused in a dialog that 确定 closes. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		// No one is logged in; the flow starts from the mobile number alone.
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
		// This message comes back from the server, so it is awaited rather than read at once.
		await(() -> "该手机号未注册".equals(AccountMall.popup()));
		((EditText) input.findViewById(R.id.et_MobilePhone)).setText("13911112222");
		input.findViewById(R.id.tv_nextButton).performClick();

		ForgetPWDGetVetifyCodeActivity code = open(next(), ForgetPWDGetVetifyCodeActivity.class);
		assertEquals("139****2222", ((TextView) code.findViewById(R.id.tv_MobilePhoneNumber)).getText().toString());
		code.findViewById(R.id.Timer_Button).performClick();
		// The first request counts once the server has stored a code.
		await(() -> server.db.has("smsCodes"));
		// the day's 2nd to 11th requests, each once the button is back: the 11th is one too many
		View timer = code.findViewById(R.id.Timer_Button);
		for (int i = 2; i <= 11; i++) {
			// Moving the main looper 61 seconds on runs the countdown out, so the button is
			// enabled again for the next request.
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61)); // past the countdown
			await(timer::isEnabled);
			timer.performClick();
		}
		// Waits until the shared dialog view holds a tvYes button, which the refusal dialog has.
		await(() -> CenterAlertViewUtil.getParentView().findViewById(R.id.tvYes) != null);
		View dialog = CenterAlertViewUtil.getParentView();
		TextView message = dialog.findViewById(R.id.tvPhoneCenter), yes = dialog.findViewById(R.id.tvYes);
		// Gives the dialog time to lay out, so the heights checked below are measured.
		AccountMall.settle();
		assertEquals("动态密码获取次数过多,请24小时后重试", message.getText().toString());
		assertEquals("确定", yes.getText().toString());
		// The message's text layout must fit its view, and the button must have height and end
		// inside the dialog.
		assertTrue(message.getLayout().getHeight() <= message.getHeight() && yes.getHeight() > 0 && yes.getBottom() <= dialog.getHeight());
		yes.performClick();
		assertFalse(CenterAlertViewUtil.getAlertDialog().isShowing());
		((EditText) code.findViewById(R.id.et_InputVerifyNumber)).setText(code(server, "find", "13911112222"));
		code.findViewById(R.id.tv_NextClickButton).performClick();

		ForgetPWDResetPasswordActivity reset = open(next(), ForgetPWDResetPasswordActivity.class);
		((EditText) reset.findViewById(R.id.et_one)).setText("newpass88");
		((EditText) reset.findViewById(R.id.et_two)).setText("newpass8");
		reset.findViewById(R.id.bt_refer).performClick();
		// The mismatch is checked right after the click, with no wait.
		assertEquals("输入的密码不一致,请重新输入", AccountMall.popup());
		((EditText) reset.findViewById(R.id.et_two)).setText("newpass88");
		reset.findViewById(R.id.bt_refer).performClick();
		open(next(), LoginActivity.class);
		assertEquals("newpass88", server.find("users", "mobile", "13911112222").get("password").getAsString());
	}
}
