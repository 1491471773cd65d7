/*
 * Opens the complaint screen directly, passing the dealer id, the dealer's phone and the call's
 * start and end times as intent extras. A mall server with a logged-in user runs behind it,
 * started in setUp and stopped in tearDown for each test. The test picks the no-answer reason,
 * types details and submits. It then polls the server's database until exactly one complaint
 * exists and checks what was stored.
 */
package com.garbedor.zgtxmall.module.complaint;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MallServer;

/** A complaint about a call to a dealer is stored with the reason chosen and what the user wrote. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintMerchantActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = OrdersTestMall.startLoggedIn("13800138000");
	}

	@After
	public void tearDown() {
		OrdersTestMall.stop(server);
	}

	@Test
	public void theWrittenReasonIsSubmitted() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintMerchantActivity.class).putExtra("distributorId", "D01")
				.putExtra("distributorTel", "010-83721100").putExtra("telStartTime", 1000L).putExtra("telEndTime", 5000L);
		ComplaintMerchantActivity a = Robolectric.buildActivity(ComplaintMerchantActivity.class, intent).setup().get();
		((RadioButton) a.findViewById(R.id.cbNoAnswer)).performClick();
		((EditText) a.findViewById(R.id.etDetailAddress)).setText("拨打多次一直无人接听");
		a.findViewById(R.id.tvSubmit).performClick();
		// Checks has() before reading the array because the complaints key may not exist until the
		// first complaint is stored. A size of exactly 1 also catches a double submit.
		await(() -> server.db.has("complaints") && server.db.getAsJsonArray("complaints").size() == 1);
		JsonObject c = server.db.getAsJsonArray("complaints").get(0).getAsJsonObject();
		assertEquals("D01", c.get("distributorId").getAsString());
		// Index 0 of failReason holds the clicked radio button's label and index 1 the typed text,
		// so the order is part of what the server receives.
		assertEquals("无人接听", c.getAsJsonArray("failReason").get(0).getAsString());
		assertEquals("拨打多次一直无人接听", c.getAsJsonArray("failReason").get(1).getAsString());
	}
}
