/*
 * Runs two points-mall screens against a server with a logged-in user. The first test waits for
 * the balance text and the category pager, then for the gift list to fill. The second opens one
 * gift's details, confirms the exchange in the center dialog, and checks the server's balance and
 * the shown address. Values are polled with OrdersTestMall.await because they appear only after
 * the server's replies are handled.
 */
package com.garbedor.zgtxmall.module.integralmall;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** The points mall: the user's points, gifts by category, exchanging one. */
@RunWith(RobolectricTestRunner.class)
public class IntegarlMallActivityTest {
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
	public void showsThePointsAndTheFirstCategorysGifts() throws Exception {
		IntegarlMallActivity a = Robolectric.buildActivity(IntegarlMallActivity.class).setup().get();
		final TextView points = (TextView) a.findViewById(R.id.tv_integarl);
		// The balance is shown grouped with a comma. The second test starts from the same balance
		// and expects 3600 − 600 = 3000 after one exchange.
		await(() -> "3,600".equals(points.getText().toString()));
		assertEquals(3, ((ViewPager) a.findViewById(R.id.vp_ViewPager)).getAdapter().getCount());
		await(() -> {
			PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.pf_listview);
			// The list may not exist yet while the pager builds its pages, so a null list counts
			// as not ready instead of failing the wait.
			ListAdapter adapter = list == null ? null : list.getRefreshableView().getAdapter();
			return adapter != null && adapter.getCount() >= 2 + 1; // the list's header row and two gifts
		});
	}

	@Test
	public void exchangingAGiftSpendsItsPoints() throws Exception {
		IntegralMallDetailsActivity d = Robolectric.buildActivity(IntegralMallDetailsActivity.class,
				new Intent().putExtra("pointProductId", "G04")).setup().get();
		final TextView name = (TextView) d.findViewById(R.id.tvCommodityName);
		await(() -> "商品名称：数显胎压计".equals(name.getText().toString()));
		assertEquals("600", ((TextView) d.findViewById(R.id.tvIntegralSum)).getText().toString());
		d.findViewById(R.id.tvSubmit).performClick();
		// The dialog opened by tvSubmit must be confirmed before the exchange is sent.
		// getParentView returns that dialog's root.
		CenterAlertViewUtil.getParentView().findViewById(R.id.tvConfirm).performClick(); // "兑换此商品将消耗您600积分"
		// Completion is detected when a dialog offering to continue exchanging appears. Only after
		// that is the server's balance read, so the deduction is already stored.
		await(() -> CenterAlertViewUtil.getParentView() != null
				&& CenterAlertViewUtil.getParentView().findViewById(R.id.tvContinueExchange) != null);
		assertEquals(3000, server.find("users", "mobile", "13800138000").get("points").getAsInt());
		assertEquals("收货地址：北京市 北京市 朝阳区 建国路88号院3号楼底商", ((TextView) d.findViewById(R.id.tvAdress)).getText().toString());
	}
}
