/*
 * Starts a logged-in mock orders server for each test and opens order screens by order number. It
 * checks titles, visible actions and fields for several states. Paying goes through the checkout,
 * with Alipay's test result status either unset, which ends in the failure popup, or set to
 * "9000", which ends in the paid popup with the amount. Receipt of a shipped order is prolonged
 * from the home screen's orders tab. tearDown resets the test status so one test's setting does
 * not carry into the next.
 */
package com.garbedor.zgtxmall.module.order.details;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.OrderList;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MallServer;

/** The order detail, its states, paying an order from it, and prolonging receipt from the orders tab. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = OrdersTestMall.startLoggedIn("13800138000");
	}

	@After
	public void tearDown() {
		PayTask.setResultStatusForTest(null);
		OrdersTestMall.stop(server);
	}

	/**
	 * The screen is built with the orderNo extra. open returns only once the number field shows
	 * that order, which means the order's data has been applied. Both detail screens used here
	 * must therefore have this field.
	 */
	private static <T extends android.app.Activity> T open(Class<T> page, String orderNo) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("orderNo", orderNo);
		final T activity = Robolectric.buildActivity(page, intent).setup().get();
		await(() -> orderNo.equals(text(activity, R.id.tvOrderNumber)));
		return activity;
	}

	private static String text(android.app.Activity a, int id) {
		// This throws if the id is missing from the screen or names a view that is not a TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheOrderWithItsGoodsAndReceiver() throws Exception {
		OrderDetailActivity a = open(OrderDetailActivity.class, "ZG20240601100001");
		assertEquals("待支付", text(a, R.id.tvServiceTitle));
		assertEquals("北京博远汽车配件有限公司", text(a, R.id.tvDealerName));
		assertEquals("王建国", text(a, R.id.tvUserName));
		assertEquals("收货地址：北京市北京市朝阳区建国路88号院3号楼底商", text(a, R.id.tvAdress));
		// Three items spread over two goods rows total 155.00, and 678 counts those two rows.
		assertEquals("共3件商品，合计：¥155.00", text(a, R.id.tvMoney));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.llCommodity)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvConfirmPay).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.llPay).getVisibility()); // less than a day left to pay
	}

	@Test
	public void eachStateHasItsTitleAndActions() throws Exception {
		// An order pending audit can be cancelled but not paid.
		OrderDetailActivity audit = open(OrderDetailActivity.class, "ZG20240518102001");
		assertEquals("待审核", text(audit, R.id.tvServiceTitle));
		assertEquals(View.VISIBLE, audit.findViewById(R.id.tvCancelOrder).getVisibility());
		assertEquals(View.GONE, audit.findViewById(R.id.tvConfirmPay).getVisibility());

		OrderDetailActivity shipped = open(OrderDetailActivity.class, "ZG20240529143020");
		assertEquals("待收货", text(shipped, R.id.tvServiceTitle));
		assertEquals(View.VISIBLE, shipped.findViewById(R.id.tvConfirmReceiving).getVisibility());
		assertEquals("示例物流", text(shipped, R.id.tvDistribution));
		assertEquals("已到达北京朝阳配送站，正在派送", text(shipped, R.id.tvLogisticsDetails));

		OrderDetailActivity received = open(OrderDetailActivity.class, "ZG20240415110230");
		assertEquals("已收货", text(received, R.id.tvServiceTitle));
		assertEquals(View.GONE, received.findViewById(R.id.tvConfirmReceiving).getVisibility());
	}

	@Test
	public void payingGoesToTheCheckoutWhereAlipayAnswersUnpaid() throws Exception {
		OrderDetailActivity a = open(OrderDetailActivity.class, "ZG20240601100001");
		a.findViewById(R.id.tvConfirmPay).performClick();
		// peek leaves the intent in place, so the wait does not consume it before
		// getNextStartedActivity reads it.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent checkout = shadowOf(a).getNextStartedActivity();
		assertEquals(PayWayActivity.class.getName(), checkout.getComponent().getClassName());

		// The checkout is built straight from the started intent, so its total comes from what the
		// detail screen passed on.
		PayWayActivity pay = Robolectric.buildActivity(PayWayActivity.class, checkout).setup().get();
		assertEquals("¥155.00", text(pay, R.id.tvTotalFee));
		// Back asks before leaving the checkout, which stays open.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A down and then an up event are sent, because the back action is taken on the key's
		// release.
		pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(pay.isFinishing());
		pay.findViewById(R.id.tvGotoPay).performClick();
		// Each part is null-checked in turn, because the alert and its content view may not exist
		// yet.
		await(() -> CenterAlertViewUtil.getParentView() != null
				&& CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent) != null
				&& "支付失败".equals(((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).getText().toString()));
		// A failed payment must not start any further screen.
		assertTrue(shadowOf(pay).peekNextStartedActivity() == null);
	}

	@Test
	public void aPaymentTheTestMarksPaidShowsTheAmountPaid() throws Exception {
		// "9000" is Alipay's success status, so the pay call reports success.
		PayTask.setResultStatusForTest("9000");
		NoPaymentActivity a = open(NoPaymentActivity.class, "ZG20240601100001");
		a.findViewById(R.id.tvConfirmPay).performClick();
		await(() -> CenterAlertViewUtil.getParentView() != null
				&& CenterAlertViewUtil.getParentView().findViewById(R.id.tvCost) != null);
		// The amount shown as paid equals the order's 155.00 total.
		assertEquals("实付款：155.00", ((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvCost)).getText().toString());
	}

	@Test
	public void prolongingReceiptFromTheOrdersTabTellsTheTimeLeft() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// the first tap asks the account's audit and shows its pass notice; the next one opens the tab
		home.findViewById(R.id.rlOrder).performClick();
		// The stored pass-notice flag shows the first tap was handled. The notice is dismissed
		// before the second tap.
		await(() -> SharedPreferencesUtil.getBooleanValue(home, Constants.spXmlName, Constants.spIsAlertPassWindow));
		CenterAlertViewUtil.dimissDiaglog();
		home.findViewById(R.id.rlOrder).performClick();
		await(() -> home.findViewById(R.id.rgOrderState) != null && home.findViewById(R.id.rgOrderState).isShown());
		RadioGroup tabs = (RadioGroup) home.findViewById(R.id.rgOrderState);
		((RadioButton) tabs.getChildAt(4)).setChecked(true); // 待收货
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvOrderList)).getRefreshableView();
		// Waiting until the first data row has status 4 ensures the shipped tab's data has
		// replaced any earlier rows.
		await(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount() + 1
				&& ((OrderList.Orders) list.getItemAtPosition(list.getHeaderViewsCount())).orderStatus == 4);
		int row = list.getHeaderViewsCount();
		// The scan starts after the header views and moves on until it finds the wanted order's
		// row.
		while (!"ZG20240529143020".equals(((OrderList.Orders) list.getItemAtPosition(row)).orderNo)) {
			row++;
		}
		// Rows exist as child views only after layout. The 8000-pixel height lays out far enough
		// for the wanted row to be a child.
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		// A child's index is its adapter position minus the first visible position.
		list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.tvExtendReceiving).performClick();
		// The prolong action asks for confirmation first, and the confirm button is clicked here.
		CenterAlertViewUtil.getParentView().findViewById(R.id.tvConfirm).performClick();
		// shipped two days ago: seven days to receive and three more make eight left
		await(() -> CenterAlertViewUtil.getParentView() != null && CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent) != null);
		// Shipped two days ago with seven days to receive plus three more gives 7 + 3 − 2 = 8
		// days. Part of a day has already passed, so the text reads 7 days 23 hours, and only the
		// prefix is compared.
		assertTrue(((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).getText().toString()
				.startsWith("亲，您的订单已成功延长7天23小时"));
		// The server must also mark the order as prolonged.
		assertTrue(server.find("orders", "orderNo", "ZG20240529143020").get("prolonged").getAsBoolean());
	}
}
