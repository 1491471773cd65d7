package com.garbedor.zgtxmall.module.inquiry;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.module.OrdersTestMall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

	/** The texts of the rows the window's lists hold, bound by their adapters (the lists may be laid out short). */
	static List<String> rows(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof ListView && ((ListView) v).getAdapter() != null) {
			ListView l = (ListView) v;
			for (int i = 0; i < l.getAdapter().getCount(); i++) {
				View row = l.getAdapter().getView(i, null, l);
				if (row != null) out.addAll(AppRunner.texts(row));
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(rows(((ViewGroup) v).getChildAt(i)));
		}
		return out;
	}

	static boolean lists(Activity a, String text) {
		return rows(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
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
