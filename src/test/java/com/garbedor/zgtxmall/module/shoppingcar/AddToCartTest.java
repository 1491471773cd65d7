/*
 * Exercises buying on Robolectric against a MallServer that setUp starts for a logged-in user. The
 * tests check both the screens and the server's JSON records: each user's cart and collectedGoods,
 * the orders, and the products' stock. Some tests build single screens from Intents captured off
 * earlier screens and hand results back with receiveResult. Others launch the whole app through
 * AppRunner after pointApp. The helpers open a goods' details and wait for its name, pick an area
 * on the sellers screen's wheel popup, and reach an expandable list row by laying the list out and
 * mapping a group and child to a flat position.
 */
package com.garbedor.zgtxmall.module.shoppingcar;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.widget.WheelView;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.OrderList;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsBusinessActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.ProductVenderList;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
import org.robolectric.shadows.ShadowToast;

import server.MallServer;

/** A goods' details (cart, collection, share, buying now), the cart with its counts and invalid goods, and the order's invoice. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {
	/**
	 * setUp starts a new server for each test; one test replaces it with a server for another
	 * user.
	 */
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
		// The wait also checks the name text, so the cart button is tapped only after P1010's own
		// details have loaded.
		await(() -> details.findViewById(R.id.goodsName) != null
				&& ((TextView) details.findViewById(R.id.goodsName)).getText().toString().contains("欧司朗"));
		details.findViewById(R.id.addShoppingCar).performClick();
		// The test polls this same array, so it relies on find returning the record the server
		// keeps, not a snapshot.
		JsonArray cart = server.find("users", "mobile", "13800138000").getAsJsonArray("cart");
		// The user starts with three cart rows, as the cart title in the next test shows, so the
		// added goods is the fourth, at index 3.
		await(() -> cart.size() == 4);
		JsonObject row = cart.get(3).getAsJsonObject();
		assertEquals("P1010", row.get("sku").getAsString());
		// A newly added goods gets a count of 1.
		assertEquals(1, row.get("num").getAsInt());
	}

	@Test
	public void theCartSettlesIntoAnOrderPerStore() throws Exception {
		ShoppingCartActivity cartScreen = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		TextView count = (TextView) cartScreen.findViewById(R.id.tv_shoppingcat_count);
		// The title is awaited because the cart loads from the server after setup.
		await(() -> count.getText().toString().equals("购物车(3)"));
		ExpandableListView stores = ((PullToRefreshExpandableListView) cartScreen.findViewById(R.id.pf_listview_shoppingcart)).getRefreshableView();
		// One store group holds all three goods, so settling makes one order.
		assertEquals(1, stores.getExpandableListAdapter().getGroupCount()); // all three goods are 博远汽配旗舰店's
		assertEquals("¥622.00", ((TextView) cartScreen.findViewById(R.id.tv_price)).getText().toString());

		cartScreen.findViewById(R.id.tv_submit).performClick();
		// peek leaves the Intent queued for getNextStartedActivity below. The confirm screen is
		// started only once submitting has finished.
		await(() -> shadowOf(cartScreen).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(cartScreen).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());

		OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, confirm).setup().get();
		assertEquals("王建国", ((TextView) order.findViewById(R.id.tvConsigneeName)).getText().toString());
		order.findViewById(R.id.rlInvoiceMessage).performClick();
		// The invoice screen is started for a result. receiveResult below hands its result code
		// and Intent back to the order screen, as a real return would.
		ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
		InvoiceSelectActicity invoice = Robolectric.buildActivity(InvoiceSelectActicity.class, asked.intent).setup().get();
		assertTrue(invoice.findViewById(R.id.rbSpecialInvoice).isShown()); // 博远 issues special VAT invoices
		invoice.findViewById(R.id.rbSpecialInvoice).performClick();
		shadowOf(order).receiveResult(asked.intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
		// The special VAT invoice chosen here is stored on the order as invoiceType 3, which the
		// end of the test checks.
		assertEquals("增值税专用发票", ((TextView) order.findViewById(R.id.tvInvoiceDetails)).getText().toString());
		order.findViewById(R.id.rlAddress).performClick(); // another of the user's addresses is picked
		ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
		// The address list is likewise started for a result, and its result is fed back to the
		// order screen.
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, pick.intent).setup().get();
		await(() -> AppRunner.shows(list, "王建军"));
		AddressListActivityTest.row(list, "王建军").findViewById(R.id.rlSelected).performClick();
		shadowOf(order).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("王建军", ((TextView) order.findViewById(R.id.tvConsigneeName)).getText().toString());
		// The order count is taken before confirming, so the new order is found at the old size's
		// index.
		int orders = server.db.getAsJsonArray("orders").size();
		order.findViewById(R.id.tvConfirm).performClick();
		await(() -> server.db.getAsJsonArray("orders").size() == orders + 1);
		// Confirming empties the user's cart on the server.
		assertEquals(0, server.find("users", "mobile", "13800138000").getAsJsonArray("cart").size());
		// The new order keeps the address picked from the list, not the one shown first.
		assertEquals("中关村大街27号", server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().getAsJsonObject("receiver").get("address").getAsString());
		assertEquals(3, server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().get("invoiceType").getAsInt());
	}

	/** From the launcher: another address made the default in 地址管理 receives the cart's order, which then waits on 待付款; 首页 there shows the home page. */
	@Test
	public void theDefaultAddressReceivesTheOrderThatThenAwaitsPayment() {
		AppRunner runner = new AppRunner();
		server.pointApp();
		HomeActivity home = runner.mineTab();
		// rlAdrees on the mine tab opens address management.
		home.findViewById(R.id.rlAdrees).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof AddressListActivity && AppRunner.shows(runner.top(), "王建军"), 10000));
		// The row's select icon makes the address the default, after which that row's tvDefault
		// shows.
		AddressListActivityTest.row(runner.top(), "王建军").findViewById(R.id.ivAddressSelect).performClick();
		assertTrue(runner.until(() -> AddressListActivityTest.row(runner.top(), "王建军").findViewById(R.id.tvDefault).isShown(), 5000));
		runner.top().findViewById(R.id.ivBack).performClick(); // back on the mine tab
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 3000));
		runner.top().findViewById(R.id.rl_shoppingcart).performClick();
		assertTrue(runner.until(() -> AppRunner.shows(runner.top(), "购物车(3)"), 5000));
		runner.top().findViewById(R.id.tv_submit).performClick();
		// The confirm screen opens with the new default address already filled in.
		assertTrue(runner.until(() -> runner.top() instanceof OrderConfirmActivity && AppRunner.shows(runner.top(), "中关村大街27号"), 5000));
		assertEquals("王建军", ((TextView) runner.top().findViewById(R.id.tvConsigneeName)).getText().toString());
		int orders = server.db.getAsJsonArray("orders").size();
		runner.top().findViewById(R.id.tvConfirm).performClick();
		assertTrue(runner.until(() -> server.db.getAsJsonArray("orders").size() == orders + 1, 5000));
		// The new order's number is kept to find it on the orders list.
		String made = server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().get("orderNo").getAsString();
		// After confirming, the app comes back to a home screen with its order state tabs shown.
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity && runner.top().findViewById(R.id.rgOrderState).isShown(), 5000));
		RadioGroup tabs = (RadioGroup) runner.top().findViewById(R.id.rgOrderState);
		assertEquals("待付款", ((RadioButton) tabs.findViewById(tabs.getCheckedRadioButtonId())).getText().toString());
		ListView list = ((PullToRefreshListView) runner.top().findViewById(R.id.lvOrderList)).getRefreshableView();
		// The new order must be the first data row, matched by orderNo.
		assertTrue(runner.until(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount()
				&& made.equals(((OrderList.Orders) list.getItemAtPosition(list.getHeaderViewsCount())).orderNo), 5000));
		// The listed order carries orderStatus 2 while it awaits payment.
		assertEquals(2, ((OrderList.Orders) list.getItemAtPosition(list.getHeaderViewsCount())).orderStatus);
		Activity ordersTab = runner.top(); // a home screen that started on its orders tab
		// The check after tapping 首页 runs on the same activity object, whose lvBody must then be
		// shown.
		ordersTab.findViewById(R.id.rlHome).performClick();
		assertTrue(runner.until(() -> ordersTab.findViewById(R.id.lvBody) != null && ordersTab.findViewById(R.id.lvBody).isShown(), 5000));
	}

	@Test
	public void plusSetsTheCountAndGoodsOutOfStockOrOffTheShelfClearAsInvalid() throws Exception {
		// The default server is stopped and replaced by one logged in as a second user whose cart
		// holds the goods named below.
		OrdersTestMall.stop(server);
		server = OrdersTestMall.startLoggedIn("13911112222"); // 壳牌 oil ×2, a fog lamp out of stock and a turn lamp off the shelf
		AppRunner runner = new AppRunner();
		server.pointApp();
		runner.launch();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 8000));
		runner.top().findViewById(R.id.rl_shoppingcart).performClick();
		assertTrue(runner.until(() -> runner.top().findViewById(R.id.pf_listview_shoppingcart) != null, 3000));
		ExpandableListView rows = ((PullToRefreshExpandableListView) runner.top().findViewById(R.id.pf_listview_shoppingcart)).getRefreshableView();
		// There are two groups: the store's valid goods and a group of invalid ones.
		assertTrue(runner.until(() -> rows.getExpandableListAdapter() != null && rows.getExpandableListAdapter().getGroupCount() == 2, 5000)); // the store, the invalid goods
		// Row (0, 0) is the oil with a count of 2, and plus raises it to 3 both on screen and on
		// the server.
		EditText count = (EditText) row(rows, 0, 0).findViewById(R.id.etCount);
		row(rows, 0, 0).findViewById(R.id.ivPlus).performClick();
		JsonArray cart = server.find("users", "mobile", "13911112222").getAsJsonArray("cart");
		await(() -> "3".equals(count.getText().toString()));
		// The oil is the second cart row on the server, at index 1.
		assertEquals(3, cart.get(1).getAsJsonObject().get("num").getAsInt());

		row(rows, 1, 1).findViewById(R.id.ll_control).performClick(); // the turn lamp's details take it neither to the cart nor to an order
		assertTrue(runner.until(() -> runner.top() instanceof GoodsDetailsActivity && AppRunner.shows(runner.top(), "转向灯"), 5000));
		// Both buttons are disabled for goods that are off the shelf.
		assertTrue(!runner.top().findViewById(R.id.addShoppingCar).isEnabled() && !runner.top().findViewById(R.id.nowBuy).isEnabled());
		runner.top().findViewById(R.id.ivBack).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 3000));
		// Back on the cart, the second invalid row, the turn lamp, shows the off-shelf notice.
		assertTrue(AppRunner.texts(row(rows, 1, 1)).contains("对不起，该商品已经下架"));
		row(rows, 1, 1).findViewById(R.id.rlClearValid).performClick();
		// Clearing asks for confirmation in a centred dialog kept by CenterAlertViewUtil, and
		// tvYes confirms it.
		CenterAlertViewUtil.getParentView().findViewById(R.id.tvYes).performClick();
		// Clearing removes both invalid goods, leaving one cart row and only the store group.
		await(() -> cart.size() == 1 && rows.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("P1009", cart.get(0).getAsJsonObject().get("sku").getAsString());
	}

	@Test
	public void aGoodsIsCollectedAndThenTakenOutOfTheCollection() throws Exception {
		// open builds a fresh details screen each time, so the second call sees the collected
		// state the first one stored.
		open("P1010", "D04").findViewById(R.id.goodCollectionLayout).performClick();
		JsonArray mine = server.find("users", "mobile", "13800138000").getAsJsonArray("collectedGoods");
		// collectedGoods holds sku strings, so the check compares against a JsonPrimitive.
		await(() -> mine.contains(new JsonPrimitive("P1010")));
		open("P1010", "D04").findViewById(R.id.goodCollectionLayout).performClick(); // the details know it is collected
		await(() -> !mine.contains(new JsonPrimitive("P1010")));
	}

	@Test
	public void sharingAGoodsFindsWeChatNotInstalled() throws Exception {
		open("P1010", "D04").findViewById(R.id.goodsShare).performClick();
		// The share panel is a view kept by ShareSdkUtil, and it must be shown before its row is
		// tapped.
		await(() -> ShareSdkUtil.getRootView() != null && ShareSdkUtil.getRootView().isShown());
		ShareSdkUtil.getRootView().findViewById(R.id.rlWeixinFriend).performClick();
		// The test environment has no WeChat client, so the tap only shows a toast.
		assertEquals("手机未安装微信客户端，请先安装微信。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingNowMakesAnOrderOfTheChosenCount() throws Exception {
		GoodsDetailsActivity details = open("P1010", "D04");
		details.findViewById(R.id.nowBuy).performClick();
		await(() -> shadowOf(details).peekNextStartedActivity() != null);
		OrderConfirmActivity order = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		TextView total = (TextView) order.findViewById(R.id.tvTotalPrice);
		// One P1010 costs 129.00; tv_add raises the count to 2, giving 258.00.
		await(() -> total.getText().toString().contains("129.00"));
		order.findViewById(R.id.tv_add).performClick();
		await(() -> total.getText().toString().contains("258.00"));
		int orders = server.db.getAsJsonArray("orders").size();
		order.findViewById(R.id.tvConfirm).performClick();
		await(() -> server.db.getAsJsonArray("orders").size() == orders + 1);
		// Stock is reduced by the count bought, leaving 68 after 2.
		assertEquals(68, server.find("products", "sku", "P1010").get("stock").getAsInt());
		assertEquals(-1, server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().get("invoiceType").getAsInt()); // 不开发票, as the screen starts
		// Buying now leaves the cart's three rows untouched.
		assertEquals(3, server.find("users", "mobile", "13800138000").getAsJsonArray("cart").size());
	}

	@Test
	public void theSellersListShowsTheStoresSellingThePart() throws Exception {
		GoodsDetailsActivity details = open("P1010", "D04");
		TextView others = (TextView) details.findViewById(R.id.goodsQuality);
		// The details line gives the number of stores selling the part, here 1.
		assertEquals("此商品有1家商家在售，点击选择其他商家", others.getText().toString());
		others.performClick();
		GoodsBusinessActivity sellers = Robolectric.buildActivity(GoodsBusinessActivity.class, shadowOf(details).getNextStartedActivity()).setup().get();
		ListView list = (ListView) sellers.findViewById(R.id.product_business_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("京顺汽配", ((ProductVenderList.ProductVender) list.getAdapter().getItem(0)).shopName);
		// The sellers screen shows the part's model number.
		assertEquals("型号:64210NL", ((TextView) sellers.findViewById(R.id.product_model)).getText().toString());
		// No area picked: the list is the whole country's. The in-stock box, tapped, drops the store that sold out.
		assertEquals("全国", ((TextView) sellers.findViewById(R.id.product_delivery)).getText().toString());
		// An area picked on the wheels limits the list to its sellers; 全国 brings them back.
		pickArea(sellers, 1, 1);
		// Province 1 and district 1 on the wheels give 北京市 北京市 朝阳区, where the one seller is not
		// listed, so the list hides.
		await(() -> list.getVisibility() == View.GONE);
		assertEquals("北京市 北京市 朝阳区", ((TextView) sellers.findViewById(R.id.product_delivery)).getText().toString());
		pickArea(sellers, 0, 0);
		// Wheel indices 0 and 0 restore the one seller.
		await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
		TextView inStock = (TextView) sellers.findViewById(R.id.product_have_check);
		assertEquals("只看有货", inStock.getText().toString());
		// The server's stock is set to 0 before the in-stock filter asks again, so the only seller
		// drops out and the count shows 0.
		server.find("products", "sku", "P1010").addProperty("stock", 0);
		inStock.performClick();
		await(() -> list.getVisibility() == View.GONE && "0".equals(((TextView) sellers.findViewById(R.id.product_have_business)).getText().toString()));
	}

	/** Taps the area line, checks that 取消 and 完成 show whole on screen, turns the wheels and taps 完成. */
	private static void pickArea(GoodsBusinessActivity sellers, int province, int district) {
		sellers.findViewById(R.id.product_delivery).performClick();
		// Idling runs the click's work, so the popup exists before getLatestPopupWindow is asked
		// for it.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(AppRunner.showsWhole(picker.findViewById(R.id.tvFormsClose)) && AppRunner.showsWhole(picker.findViewById(R.id.tvFormsFinish)));
		((WheelView) picker.findViewById(R.id.wvProvince)).setCurrentItem(province);
		((WheelView) picker.findViewById(R.id.wvDistrict)).setCurrentItem(district);
		// Tapping 完成 applies the wheels' current items as the area.
		picker.findViewById(R.id.tvFormsFinish).performClick();
	}

	private static GoodsDetailsActivity open(String sku, String dealer) throws Exception {
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("goodsId", sku).putExtra("distributorId", dealer)).setup().get();
		// Callers act only on loaded details, because the wait requires a non-empty name.
		await(() -> details.findViewById(R.id.goodsName) != null && ((TextView) details.findViewById(R.id.goodsName)).getText().length() > 0);
		return details;
	}

	private static View row(ExpandableListView rows, int group, int child) {
		// Measuring and laying out a tall area creates the row views. The packed group and child
		// position maps to a flat list position, and subtracting the first visible position turns
		// it into a child index.
		rows.measure(0, 0);
		rows.layout(0, 0, 480, 4000);
		return rows.getChildAt(rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)) - rows.getFirstVisiblePosition());
	}
}
