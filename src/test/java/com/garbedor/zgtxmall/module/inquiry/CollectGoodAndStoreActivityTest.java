package com.garbedor.zgtxmall.module.inquiry;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.garbedor.zgtxmall.AppRunner;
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
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectGoodAndStoreActivity.class).putExtra("goodsType", "1").putExtra("tabType", tab);
		return Robolectric.buildActivity(CollectGoodAndStoreActivity.class, intent).setup().get();
	}

	/** Whether the window shows the text, after letting a frame pass so the lists lay out their rows. */
	static boolean lists(Activity a, String text) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		return AppRunner.shows(a, text);
	}

	@Test
	public void theCollectedGoodsAndDealersAreListed() throws Exception {
		CollectGoodAndStoreActivity goods = open(0);
		await(() -> lists(goods, "博世前刹车片") && lists(goods, "米其林浩悦轮胎"));
		assertFalse(lists(goods, "NGK铱金火花塞"));

		CollectGoodAndStoreActivity dealers = open(1);
		await(() -> lists(dealers, "济南鲁通汽配城有限公司"));
	}
}
