package com.garbedor.zgtxmall.module.shoppingcar;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.google.gson.JsonObject;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.module.address.AddressListActivity;
import com.garbedor.zgtxmall.module.address.AddressListActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.MallServer;

/** Adding a goods to the cart from its details, and the cart showing it. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = OrdersTestMall.startLoggedIn("13800138000");
		// the user has already seen the notice that the account passed its audit
		SharedPreferencesUtil.setBooleanValue(RuntimeEnvironment.getApplication(), Constants.spXmlName, Constants.spIsAlertPassWindow, true);
	}

	@After
	public void tearDown() {
		OrdersTestMall.stop(server);
	}

	@Test
	public void addedGoodsIsInTheCart() throws Exception {
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("goodsId", "P1010").putExtra("distributorId", "D04")).setup().get();
		await(() -> details.findViewById(R.id.goodsName) != null
				&& ((TextView) details.findViewById(R.id.goodsName)).getText().toString().contains("欧司朗"));
		details.findViewById(R.id.addShoppingCar).performClick();
		JsonArray cart = server.find("users", "mobile", "13800138000").getAsJsonArray("cart");
		await(() -> cart.size() == 4);
		JsonObject row = cart.get(3).getAsJsonObject();
		assertEquals("P1010", row.get("sku").getAsString());
		assertEquals(1, row.get("num").getAsInt());
	}

	@Test
	public void theCartSettlesIntoAnOrderPerStore() throws Exception {
		ShoppingCartActivity cartScreen = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		TextView count = (TextView) cartScreen.findViewById(R.id.tv_shoppingcat_count);
		await(() -> count.getText().toString().equals("购物车(3)"));
		ExpandableListView stores = ((PullToRefreshExpandableListView) cartScreen.findViewById(R.id.pf_listview_shoppingcart)).getRefreshableView();
		assertEquals(1, stores.getExpandableListAdapter().getGroupCount()); // all three goods are 博远汽配旗舰店's
		assertEquals("¥622.00", ((TextView) cartScreen.findViewById(R.id.tv_price)).getText().toString());

		cartScreen.findViewById(R.id.tv_submit).performClick();
		await(() -> shadowOf(cartScreen).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(cartScreen).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());

		OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
		assertEquals("王建国", ((TextView) order.findViewById(R.id.tvConsigneeName)).getText().toString());
		order.findViewById(R.id.rlAddress).performClick(); // another of the user's addresses is picked
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
		await(() -> AppRunner.shows(list, "王建军"));
		AddressListActivityTest.row(list, "王建军").findViewById(R.id.rlSelected).performClick();
		shadowOf(order).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("王建军", ((TextView) order.findViewById(R.id.tvConsigneeName)).getText().toString());
		int orders = server.db.getAsJsonArray("orders").size();
		order.findViewById(R.id.tvConfirm).performClick();
		await(() -> server.db.getAsJsonArray("orders").size() == orders + 1);
		assertEquals(0, server.find("users", "mobile", "13800138000").getAsJsonArray("cart").size());
		assertEquals("中关村大街27号", server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().getAsJsonObject("receiver").get("address").getAsString());
	}
}
