/*
 * Drives two shopping flows on Robolectric against a MallServer that setUp starts for a logged-in
 * mobile number and tearDown stops. The first test waits for the class list to fill and taps a
 * group row. It builds the goods-list screen from the Intent that tap started, taps a class there,
 * and checks the next Intent's action and carInfo extra along with the static Constants fields the
 * screens set. The second test opens a goods' details and follows the store button into the store
 * screen. It then checks the store's goods rows, a row's price, the follower count and the
 * introduction tab.
 */
package com.garbedor.zgtxmall.module.searchparts;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.shoppingcar.goodsdetails.GoodsDetailsActivity;
import com.garbedor.zgtxmall.network.javabean.StoreResponseEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** Finding goods by part class, and a store's home page. */
@RunWith(RobolectricTestRunner.class)
public class PartClassAndStoreTest {
	/**
	 * setUp starts a new server for each test, and tearDown stops it.
	 */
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
	public void aClassGroupOpensItsClassesAndAClassItsGoods() throws Exception {
		GoodsClassifyActivity classes = Robolectric.buildActivity(GoodsClassifyActivity.class).setup().get();
		ListView rows = (ListView) classes.findViewById(R.id.lvClassify);
		// The rows come from the server after setup, so the count is checked only once await sees
		// the list non-empty.
		await(() -> rows.getAdapter().getCount() > 0);
		// 易损件 (3 classes), 机油 (2 oil brands) and 整车件 (3 groups), each under its heading
		assertEquals(11, rows.getAdapter().getCount());
		// Position 7 is the third heading. 易损件 is row 0 with its classes at 1-3, and 机油 is row 4
		// with its brands at 5-6. That puts 整车件 at 7 and its three groups at 8-10, 11 rows in all.
		assertEquals("整车件", rows.getAdapter().getItem(7));
		// Position 8 is the first group under 整车件. Its tap sets the static
		// Constants.goodsTitleName that the assertion below reads.
		rows.performItemClick(null, 8, 8); // 保养件
		Intent group = shadowOf(classes).getNextStartedActivity();
		assertEquals("保养件", Constants.goodsTitleName);

		// The captured Intent is used to build the goods-list screen, as a real start would, so
		// its title reflects the group tapped.
		GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, group).setup().get();
		assertEquals("保养件", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
		ListView groupRows = (ListView) list.findViewById(R.id.lvClassify);
		await(() -> groupRows.getAdapter().getCount() > 0);
		assertEquals(4, groupRows.getAdapter().getCount()); // its heading and 滤清器, 润滑油, 雨刮器
		// With the heading at 0 and 滤清器 at 1, position 2 is 润滑油.
		groupRows.performItemClick(null, 2, 2);
		Intent result = shadowOf(list).getNextStartedActivity();
		// The started Intent is told apart by its action string, and it passes the class code in
		// the carInfo extra.
		assertEquals("GoodsListActivity", result.getAction());
		assertEquals("C04", result.getStringExtra("carInfo"));
		assertTrue(Constants.goodsJudge); // back from the goods comes here again
	}

	@Test
	public void aGoodsOpensItsStoreWithItsGoodsAndIntroduction() throws Exception {
		// Goods P1003 from distributor D02 belongs to store S02, which the store button passes on
		// in the storeId extra.
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("goodsId", "P1003").putExtra("distributorId", "D02")).setup().get();
		// The store button is tapped only after the details layout has its name view.
		await(() -> details.findViewById(R.id.goodsName) != null);
		details.findViewById(R.id.ivGoodToStore).performClick();
		Intent open = shadowOf(details).getNextStartedActivity();
		assertEquals("S02", open.getStringExtra("storeId"));
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class, open).setup().get();
		// The store's goods sit inside a pull-to-refresh wrapper. Its inner ListView has header
		// and footer views, so counts and positions are offset by them.
		ListView goods = ((PullToRefreshListView) store.findViewById(R.id.lvStoreGoods)).getRefreshableView();
		// Four goods rows must remain once header and footer views are subtracted from getCount.
		await(() -> goods.getCount() - goods.getHeaderViewsCount() - goods.getFooterViewsCount() == 4);
		StoreResponseEntity.StoreGoodInfo first = (StoreResponseEntity.StoreGoodInfo) goods.getItemAtPosition(goods.getHeaderViewsCount());
		assertEquals("马勒空调滤清器", first.goodsName);
		assertEquals("D02", first.distributorId);
		// getView renders the first goods row directly, so its price text can be read without
		// laying out the list.
		android.view.View row = goods.getAdapter().getView(goods.getHeaderViewsCount(), null, goods);
		assertEquals("39.00", ((TextView) row.findViewById(R.id.tv_price)).getText().toString()); // the logged-in user sees its price
		assertEquals("8120人关注", ((TextView) store.findViewById(R.id.tvStoreCollectNum)).getText().toString());
		// The contact view is awaited after the tab tap, so the address is read only once the
		// introduction has been filled in.
		store.findViewById(R.id.rbStoreIntroduce).performClick();
		await(() -> store.findViewById(R.id.tv_contact) != null);
		assertEquals("河北省石家庄市裕华区", ((TextView) store.findViewById(R.id.tv_company_address)).getText().toString());
	}
}
