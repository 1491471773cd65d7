/*
 * Logs in, stores the login name in the shared preferences, and opens the feedback screen. It
 * types a suggestion and submits it. It then reads the first feedback from the server's database
 * and checks its content and both account fields.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MallServer;

/** Feedback from the mine tab: what the user writes is kept by the server under their account. */
@RunWith(RobolectricTestRunner.class)
public class ProposalActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13800138000", "123456");
		// The loginAccount field checked below is expected to equal the value written here under
		// the app's login key.
		SharedPreferencesUtil.setStringValue(RuntimeEnvironment.getApplication(), Constants.spXmlName, Constants.spLoginUser, "13800138000");
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	@Test
	public void submittedFeedbackIsKeptByTheServer() throws Exception {
		ProposalActivity proposal = Robolectric.buildActivity(ProposalActivity.class).setup().get();
		((EditText) proposal.findViewById(R.id.etProposal)).setText("希望增加按车架号查配件");
		proposal.findViewById(R.id.tvSubmit).performClick();
		// Waiting for the success popup ensures the entry exists before the database is read.
		await(() -> "提交成功".equals(AccountMall.popup()));
		// The submitted feedback is expected to be the first entry of the server's feedbacks
		// array.
		JsonObject f = server.db.getAsJsonArray("feedbacks").get(0).getAsJsonObject();
		assertEquals("希望增加按车架号查配件", f.get("feedbackContent").getAsString());
		assertEquals("13800138000", f.get("mobile").getAsString());
		assertEquals("13800138000", f.get("loginAccount").getAsString());
	}
}
