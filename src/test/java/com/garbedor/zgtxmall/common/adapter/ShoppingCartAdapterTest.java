/*
 * Stores and goods are built from short strings and handed to ShoppingCartAdapter with a callback
 * that records only the callback type. The first test reads the red-packet hint on the last goods
 * row as the selection changes. The second turns on the static edit flag of ShoppingCartFragment,
 * ticks goods through their check views and checks that only the copy list changes while the
 * store's tick and count follow its goods.
 */
package com.garbedor.zgtxmall.common.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.shoppingcar.ShoppingCartFragment;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The cart's red-packet sum over the selected goods, and the local selection of edit mode. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartAdapterTest {
	private Activity activity;
	/**
	 * Only the callback type is kept, so the test can check the latest type without building a
	 * total price.
	 */
	private final List<String> callbacks = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// isEdit is static, so it is reset after every test; otherwise edit mode would leak into
		// later tests in the same JVM.
		ShoppingCartFragment.isEdit = false;
	}

	/**
	 * Builds one unticked store with a red-packet base of 100 and in-stock goods, one for each
	 * argument string.
	 */
	private static ShoppingCarList.ShoppingCarDetail store(String... goods) {
		ShoppingCarList bean = new ShoppingCarList();
		ShoppingCarList.ShoppingCarDetail store = bean.new ShoppingCarDetail();
		store.selected = "0";
		store.quality = "false";
		store.storeId = "s1";
		store.storeName = "配件一号店";
		store.distributorName = "配件一号店";
		store.isGoldDealer = "Y";
		// This base of 100 is the threshold that appears in both hint texts.
		store.redBase = "100";
		store.cartGoodsDetailsInfoList = new ArrayList<ShoppingCarList.ShoppingCarGood>();
		for (int i = 0; i < goods.length; i++) {
			String[] g = goods[i].split(" "); // quantity price selected
			ShoppingCarList.ShoppingCarGood good = bean.new ShoppingCarGood();
			good.cartItemId = "c" + i;
			good.goodsName = "配件" + i;
			good.quantity = g[0];
			good.salePrice = g[1];
			good.selected = g[2];
			good.saleStatus = "0";
			good.stockStatus = "0";
			good.stockNumber = "10";
			store.cartGoodsDetailsInfoList.add(good);
		}
		return store;
	}

	/**
	 * The adapter is given the server list and a local copy as separate arguments; the first test
	 * passes the same list for both.
	 */
	private ShoppingCartAdapter adapter(List<ShoppingCarList.ShoppingCarDetail> list,
			List<ShoppingCarList.ShoppingCarDetail> copy) {
		return new ShoppingCartAdapter(activity, new ShoppingCartAdapter.GoodsPriceCallbackInterface() {
			@Override
			public void goodsPariceCallback(String totalPrice, String callbackType, ShoppingCarList.ShoppingCarItem cartInfo,
					List<ShoppingCarList.ShoppingCarDetail> cartList) {
				callbacks.add(callbackType);
			}
		}, list, null, null, "cart", null, copy);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void redPacketHintSumsOnlyTheSelectedGoods() {
		List<ShoppingCarList.ShoppingCarDetail> list = new ArrayList<ShoppingCarList.ShoppingCarDetail>();
		list.add(store("2 30.5 1", "1 20 1", "1 50 0"));
		ShoppingCartAdapter adapter = adapter(list, list);

		// 2 x 30.5 + 20 = 81 of 100: the unselected 50 does not count.
		View last = adapter.getChildView(0, 2, true, null, null);
		assertEquals(View.VISIBLE, last.findViewById(R.id.rlRedPocket).getVisibility());
		assertEquals("每满100元可抽1个现金红包,还差19.00元", text(last, R.id.tvRedPocketWarn));
		assertEquals("去凑单", text(last, R.id.tvRedPocketToAddMore));
		// Only the store's last goods carries the hint.
		assertEquals(View.GONE, adapter.getChildView(0, 0, false, null, null).findViewById(R.id.rlRedPocket).getVisibility());

		// With the third goods selected the sum is 81 + 50 = 131, which passes 100 and switches
		// the hint to the reached text.
		list.get(0).cartGoodsDetailsInfoList.get(2).selected = "1";
		last = adapter.getChildView(0, 2, true, null, null);
		assertEquals("已满100.00元可抽1个红包", text(last, R.id.tvRedPocketWarn));
		assertEquals("再逛逛", text(last, R.id.tvRedPocketToAddMore));
	}

	@Test
	public void editModeTicksOnlyTheLocalCopyAndTheStoreFollowsItsGoods() {
		// Set before the adapter is built, so the rows are bound in edit mode from the start.
		ShoppingCartFragment.isEdit = true;
		List<ShoppingCarList.ShoppingCarDetail> list = new ArrayList<ShoppingCarList.ShoppingCarDetail>();
		list.add(store("1 10 1", "1 10 1"));
		List<ShoppingCarList.ShoppingCarDetail> copy = new ArrayList<ShoppingCarList.ShoppingCarDetail>();
		// The copy starts unticked while the server list is ticked, so each assertion shows which
		// of the two a tap changed.
		copy.add(store("1 10 0", "1 10 0"));
		ShoppingCartAdapter adapter = adapter(list, copy);
		ShoppingCarList.ShoppingCarDetail local = copy.get(0);

		// One of two goods ticked: the count becomes 1 but the store itself stays unticked.
		adapter.getChildView(0, 0, false, null, null).findViewById(R.id.iv_checked_child).performClick();
		assertEquals("1", local.cartGoodsDetailsInfoList.get(0).selected);
		assertEquals(1, local.beSelectedChildCount);
		assertEquals("0", local.selected);

		// Ticking the second goods completes the store, so the store's tick turns on and the count
		// reaches 2.
		adapter.getChildView(0, 1, true, null, null).findViewById(R.id.iv_checked_child).performClick();
		assertEquals("1", local.selected);
		assertEquals(2, local.beSelectedChildCount);
		assertEquals("2", callbacks.get(callbacks.size() - 1));
		// The server's list is untouched in edit mode.
		assertEquals("1", list.get(0).cartGoodsDetailsInfoList.get(0).selected);

		// The store's own tick clears every goods of the store again.
		adapter.getGroupView(0, true, null, null).findViewById(R.id.iv_checked_parent).performClick();
		assertEquals("0", local.selected);
		assertEquals("0", local.cartGoodsDetailsInfoList.get(1).selected);
		assertEquals(0, local.beSelectedChildCount);
	}
}
