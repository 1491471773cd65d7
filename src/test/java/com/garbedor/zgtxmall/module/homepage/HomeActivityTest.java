/*
 * Drives the launched app through AppRunner, whose top() is the foreground activity and whose
 * until calls are asserted true, so a condition not met in its millisecond limit fails the test.
 * The tab test crosses all four tabs and detours through goods details, login and the
 * activity-centre WebView. The winners test edits AppRunner.server().db directly and pulls the
 * list to refresh. The red-packet test calls the page's JavaScript bridge by reflection.
 * AppRunner.closeAll runs after every test, passing or failing.
 */
package com.garbedor.zgtxmall.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.ShareSdkUtil;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketActivity;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.module.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLConnection;

import server.MallServer;

/** The home screen's four tabs: home page, orders, cart and mine. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@After
	public void tearDown() {
		AppRunner.closeAll();
	}


	@Test
	public void theFourTabsSwitch() throws Exception {
		AppRunner runner = new AppRunner();
		runner.launch();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 5000));
		HomeActivity home = (HomeActivity) runner.top();
		// lvBody visible marks the home tab; the other tabs hide it within the same activity.
		assertTrue(home.findViewById(R.id.lvBody).isShown());
		// a logged-out user sees 会员可见 for the recommended goods' prices, on their details too
		assertTrue(runner.until(() -> AppRunner.shows(home, "¥会员可见") && ((GridView) home.findViewById(R.id.gvRecommend)).getChildCount() > 0, 5000));
		((GridView) home.findViewById(R.id.gvRecommend)).getChildAt(0).findViewById(R.id.rlHomeProductPic).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof GoodsDetailsActivity && runner.top().findViewById(R.id.goodsName) != null
				&& ((TextView) runner.top().findViewById(R.id.goodsName)).getText().length() > 0, 5000));
		// The details page hides the price with the same text as the grid.
		assertEquals("¥会员可见", ((TextView) runner.top().findViewById(R.id.goodsPrice)).getText().toString());
		runner.top().findViewById(R.id.ivBack).performClick();
		assertTrue(runner.until(() -> runner.top() == home, 3000));

		// The orders tab asks a logged-out user to log in first.
		home.findViewById(R.id.rlOrder).performClick();
		// The orders tab opens LoginActivity instead of switching while logged out.
		assertTrue(runner.until(() -> runner.top() instanceof LoginActivity, 3000));
		LoginActivity login = (LoginActivity) runner.top();
		((EditText) login.findViewById(R.id.etMobile)).setText("lianxing");
		((EditText) login.findViewById(R.id.etPassword)).setText("abc123");
		login.findViewById(R.id.tvLoginButton).performClick();
		// After login the app returns to home, not to the orders list, so the tab is tapped again.
		assertTrue(runner.until(() -> runner.top() == home, 5000));

		home.findViewById(R.id.rlOrder).performClick();
		// orders counts only data rows, so a list with just a header would not pass.
		assertTrue(runner.until(() -> home.findViewById(R.id.rgOrderState).isShown() && orders(home) > 0, 5000));
		assertTrue(!home.findViewById(R.id.lvBody).isShown());

		home.findViewById(R.id.rl_shoppingcart).performClick();
		assertTrue(runner.until(() -> home.findViewById(R.id.pf_listview_shoppingcart).isShown(), 3000));

		home.findViewById(R.id.rlMe).performClick();
		assertTrue(runner.until(() -> home.findViewById(R.id.rlTittle).isShown() && AppRunner.shows(home, "联兴快修"), 3000));
		home.findViewById(R.id.activity_center_Layout).performClick(); // 活动中心: the server's page of that title
		assertTrue(runner.until(() -> runner.top() instanceof ADActivity, 3000));
		// Fetches the URL the WebView last loaded and checks the page's title.
		URLConnection center = new URL(shadowOf((WebView) runner.top().findViewById(R.id.webView)).getLastLoadedUrl()).openConnection();
		assertTrue(new String(center.getInputStream().readAllBytes(), "UTF-8").contains("<title>活动中心</title>"));
		runner.top().findViewById(R.id.ivBack).performClick();
		assertTrue(runner.until(() -> runner.top() == home, 3000));

		home.findViewById(R.id.rlHome).performClick();
		// Returning home shows lvBody again and hides the mine tab's title bar.
		assertTrue(runner.until(() -> home.findViewById(R.id.lvBody).isShown() && !home.findViewById(R.id.rlTittle).isShown(), 3000));
	}

	@Test
	public void theWinnersRowRollsThroughTheServersWinners() {
		AppRunner runner = new AppRunner();
		runner.launch();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 5000));
		HomeActivity home = (HomeActivity) runner.top();
		// a winner each 2.5 s of real time, newest first
		assertTrue(runner.until(() -> AppRunner.shows(home, "恭喜北京建国****   获得了8.88元红包"), 3000));
		assertTrue(runner.until(() -> AppRunner.shows(home, "恭喜石家庄联****   获得了18.80元红包"), 3000));

		JsonObject winner = new JsonObject();
		winner.addProperty("garageName", "天津河西新开汽修");
		winner.addProperty("amount", "3.30");
		winner.addProperty("time", "2024-06-01 08:00:00");
		// Changes the server's live data; the finally block removes the entry again.
		JsonArray winners = AppRunner.server().db.getAsJsonArray("redbags");
		winners.add(winner);
		try {
			View list = home.findViewById(R.id.lvBody); // pulled down to refresh
			long t = SystemClock.uptimeMillis();
			// A synthetic drag from y=100 to 1500 in 29 steps of 50 px, all stamped with one time
			// t, triggers the pull-to-refresh.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
			for (int y = 100; y <= 1500; y += 50) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1500, 0));
			// Only the refresh fetches the new winner, shown as "天津河西****" with its amount "3.30".
			assertTrue(runner.until(() -> AppRunner.shows(home, "恭喜天津河西****   获得了3.30元红包"), 3000));
		} finally {
			winners.remove(winner);
		}
	}

	/** The red-packet page (a WebView, served by the stand-in) asks its share content when its JS bridge shares; WeChat answers. */
	@Test
	public void theRedPacketPageSharesToWeChat() throws Exception {
		AppRunner runner = new AppRunner();
		// The logged-in server is stopped in finally even when an assertion fails.
		MallServer server = OrdersTestMall.startLoggedIn("13800138000");
		try {
			runner.launch();
			assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 8000));
			runner.top().findViewById(R.id.tvRedPocket).performClick();
			assertTrue(runner.until(() -> runner.top() instanceof RedPacketActivity, 3000));
			URLConnection page = new URL(shadowOf((WebView) runner.top().findViewById(R.id.webView)).getLastLoadedUrl()).openConnection();
			assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("<title>红包专区</title>"));
			// The bridge is registered as "myObj" and is reached by reflection, since its class
			// isn't referenced here.
			Object bridge = shadowOf((WebView) runner.top().findViewById(R.id.webView)).getJavascriptInterface("myObj");
			// The share panel's appearance is detected by ShareSdkUtil.getRootView changing from
			// this value.
			View before = ShareSdkUtil.getRootView();
			bridge.getClass().getMethod("showShare", String.class).invoke(bridge, "APP_REDBAG_SHARE");
			bridge.getClass().getMethod("share", String.class).invoke(bridge, "weixin");
			assertTrue(runner.until(() -> ShareSdkUtil.getRootView() != before, 5000));
			ShareSdkUtil.getRootView().findViewById(R.id.rlWeixinFriend).performClick();
			// The test environment has no WeChat client installed, so the app's not-installed
			// toast is expected.
			assertEquals("手机未安装微信客户端，请先安装微信。", ShadowToast.getTextOfLatestToast());
			// The page's inquiry link opens the inquiry and closes the screens it came through.
			Activity redPacket = runner.top();
			bridge.getClass().getMethod("toCreateInquiry", String.class).invoke(bridge, "");
			// Only the red-packet activity's finishing is checked, not what the inquiry screen
			// shows.
			assertTrue(redPacket.isFinishing());
		} finally {
			OrdersTestMall.stop(server);
		}
	}

	private static int orders(HomeActivity home) {
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.lvOrderList)).getRefreshableView();
		// Data rows only: an adapter of 7 with one header and one footer gives 5; no adapter yet
		// gives 0.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
