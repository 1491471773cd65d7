package com.garbedor.zgtxmall.module.inquiry;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garbedor.zgtxmall.module.OrdersTestMall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.MallServer;

/** My collections, as the mine tab opens them: the goods and the dealers the user collected. */
@RunWith(RobolectricTestRunner.class)
public class CollectGoodAndStoreActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = OrdersTestMall.startLoggedIn("13800138000");
	}

	@After
	public void tearDown() {
		OrdersTestMall.stop(server);
	}

	private static CollectGoodAndStoreActivity open(int tab) {
		// tabType selects the tab the screen opens on, and 0 is the goods.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectGoodAndStoreActivity.class).putExtra("goodsType", "1").putExtra("tabType", tab);
		return Robolectric.buildActivity(CollectGoodAndStoreActivity.class, intent).setup().get();
	}

	/** Whether the window shows the text, after letting a frame pass so the lists lay out their rows. */
	static boolean lists(Activity a, String text) {
		// Advancing 20 ms lets a frame pass so new rows get laid out before the text is looked
		// for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return AppRunner.shows(a, text);
	}

	@Test
	public void theCollectedGoodsAndDealersAreListedAndAHeartTakesADealerOut() throws Exception {
		CollectGoodAndStoreActivity goods = open(0);
		await(() -> lists(goods, "博世前刹车片") && lists(goods, "米其林浩悦轮胎"));
		// This user never collected this item, so it must not be listed.
		assertFalse(lists(goods, "NGK铱金火花塞"));

		// From the mine tab, 商城收藏 lists the dealers; a row's heart takes one out, on the server too.
		AppRunner runner = new AppRunner();
		server.pointApp();
		HomeActivity home = runner.mineTab();
		GridView tools = (GridView) home.findViewById(R.id.tool_gridView);
		// Position 1 of the tool grid is 商城收藏.
		tools.performItemClick(null, 1, 1);
		runner.run(1000);
		// A second tap is made only if the first left the home screen on top.
		if (runner.top() == home) tools.performItemClick(null, 1, 1); // a first tap may only have the account's audit checked
		assertTrue(runner.until(() -> runner.top() instanceof CollectGoodAndStoreActivity && lists(runner.top(), "济南鲁通汽配城有限公司"), 5000));
		ListView list = ((PullToRefreshListView) runner.top().findViewById(R.id.list_store)).getRefreshableView();
		View heart = MyInquiryActivityTest.shown(list, "济南鲁通汽配城有限公司").findViewById(R.id.ivCollect);
		assertTrue(heart.isShown());
		heart.performClick();
		// The array is empty afterwards, so this dealer was the user's only collected one.
		assertTrue(runner.until(() -> server.find("users", "mobile", "13800138000").getAsJsonArray("collectedDealers").size() == 0
				&& !lists(runner.top(), "济南鲁通汽配城有限公司"), 5000));
	}

	/** A user who collected no goods sees the empty row, and a tap on it opens nothing. */
	@Test
	public void theEmptyGoodsRowOpensNothing() throws Exception {
		// This mobile's user has no collections, so the server is restarted with that user logged
		// in.
		OrdersTestMall.stop(server);
		server = OrdersTestMall.startLoggedIn("13911112222");
		CollectGoodAndStoreActivity goods = open(0);
		await(() -> lists(goods, "您目前还没有任何收藏呦"));
		ListView list = ((PullToRefreshListView) goods.findViewById(R.id.list_good)).getRefreshableView();
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The tap on the empty row must start no activity.
		assertNull(shadowOf(goods).getNextStartedActivity());
	}
}
