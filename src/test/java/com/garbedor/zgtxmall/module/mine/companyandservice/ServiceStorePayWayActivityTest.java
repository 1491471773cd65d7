/*
 * Opens the store fee screen with jumpFrom "0" and waits for the yearly fee to be shown. It
 * chooses Alipay and pays. Alipay reports failure here, so afterwards the first store pay order in
 * the server must hold the amount, the pay type and an unpaid status.
 */
package com.garbedor.zgtxmall.module.mine.companyandservice;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.popup;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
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

/** The store's yearly fee is shown and an Alipay order is made for it; the stand-in leaves it unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStorePayWayActivityTest {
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
	public void theFeeIsShownAndAnUnpaidOrderIsMade() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ServiceStorePayWayActivity.class).putExtra("jumpFrom", "0");
		ServiceStorePayWayActivity pay = Robolectric.buildActivity(ServiceStorePayWayActivity.class, in).setup().get();
		TextView fee = (TextView) pay.findViewById(R.id.tvTotalFee);
		// Any fee text means the fee request has been answered.
		await(() -> fee.getText().length() > 0);
		assertEquals("¥1980.00/年", fee.getText().toString());
		// Alipay is chosen before paying, so the order is made with payType alipay.
		pay.findViewById(R.id.rlZhifubao).performClick();
		pay.findViewById(R.id.tvGotoPay).performClick();
		await(() -> "支付失败".equals(popup()));
		JsonObject order = server.db.getAsJsonArray("storePayOrders").get(0).getAsJsonObject();
		// The three fields are joined with spaces so that one comparison checks them all.
		assertEquals("1980.00 alipay unpaid", order.get("money").getAsString() + " " + order.get("payType").getAsString() + " " + order.get("status").getAsString());
	}
}
