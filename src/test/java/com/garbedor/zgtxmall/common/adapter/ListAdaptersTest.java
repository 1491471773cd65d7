/*
 * Each test builds its beans by hand, gives them to an adapter with a bare Activity as context and
 * reads the rows that getView returns for a null convertView and parent, so every row is inflated
 * fresh. Taps are driven with performClick, and their effect is read from the calls list that the
 * shared listener fills, or from the adapter's selection map. JUnit makes a new instance for each
 * test, so calls starts empty every time.
 */
package com.garbedor.zgtxmall.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.network.javabean.CollectedDistrList;
import com.garbedor.zgtxmall.network.javabean.DistrList;
import com.garbedor.zgtxmall.network.javabean.ShoppingCarSettleAccounts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** List adapters binding their beans into rows, and the rules behind their taps. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
	/**
	 * The resumed plain Activity gives the adapters a context to inflate rows with; it has no
	 * layout of its own.
	 */
	private Activity activity;
	/**
	 * Each callback is recorded as one string of verb, position and ids, so a single assertEquals
	 * checks both the order and the arguments.
	 */
	private final List<String> calls = new ArrayList<String>();

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume before any adapter uses it.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Fails with a ClassCastException or NullPointerException when the id is missing from the row
	 * or is not a TextView.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A cancel passes its ids as a List, so they are recorded in List.toString form, for example
	 * "[d1]".
	 */
	private final CollectionBusinessAdapter.ICollectionBusiness listener = new CollectionBusinessAdapter.ICollectionBusiness() {
		@Override
		public void confirmCollection(HashMap<Integer, Boolean> isSelected, int position, String id) {
			calls.add("collect " + position + " " + id);
		}

		@Override
		public void cancleCollection(HashMap<Integer, Boolean> isSelected, int position, List<String> ids) {
			calls.add("cancel " + position + " " + ids);
		}

		@Override
		public void cancleAllCollection(HashMap<Integer, Boolean> isSelected,
				List<CollectedDistrList.CollectedDistributor> businesses, List<String> ids) {
			// Only the size of the dealer list is recorded, which tells how many dealers the
			// cancel covered.
			calls.add("cancelAll " + businesses.size() + " " + ids);
		}
	};

	@Test
	public void foundDealerRowShowsItsBeanAndTheHeartCollectsOrCancels() {
		DistrList bean = new DistrList();
		List<DistrList.Distributor> dealers = new ArrayList<DistrList.Distributor>();
		for (int i = 0; i < 2; i++) {
			// The bean types are inner classes, so each one is created through an outer bean
			// instance.
			DistrList.Distributor d = bean.new Distributor();
			d.id = "d" + i;
			d.name = "汽配商" + i;
			d.address = "北京市丰台区" + i + "号";
			d.storeCollectedNum = 12;
			d.dialCnt = 3;
			// Only dealer 1 starts as collected, so the heart on row 0 must collect and the heart
			// on row 1 must cancel.
			d.collected = i == 1;
			d.busiGroups = new ArrayList<DistrList.Business>();
			for (String g : new String[] { "刹车系统", "滤清器" }) {
				DistrList.Business b = bean.new Business();
				b.gname = g;
				d.busiGroups.add(b);
			}
			dealers.add(d);
		}
		// With 1 as the third argument the rows show the heart and hide the tick box; the next
		// test passes 0 and the heart is hidden.
		CollectionBusinessAdapter adapter = new CollectionBusinessAdapter(activity, dealers, 1, null, null);
		adapter.setListener(listener);

		View row = adapter.getView(0, null, null);
		assertEquals("汽配商0", text(row, R.id.tvName));
		assertEquals("北京市丰台区0号", text(row, R.id.tvAddress));
		// The business groups follow a fixed prefix and are joined with "、" in list order.
		assertEquals("主营：刹车系统、滤清器", text(row, R.id.tvBusiness));
		assertEquals("12人收藏    已拨打3次", text(row, R.id.tvInfo));
		assertEquals(View.GONE, row.findViewById(R.id.ivCheck).getVisibility());

		row.findViewById(R.id.ivCollect).performClick();
		adapter.getView(1, null, null).findViewById(R.id.ivCollect).performClick();
		// Row 0 reports its position and id to confirmCollection; row 1 reports a one-element id
		// list to cancleCollection.
		assertEquals(Arrays.asList("collect 0 d0", "cancel 1 [d1]"), calls);

		// While a request is on its way the hearts do nothing.
		adapter.setCollecitonState(1);
		// A freshly inflated row is used so that the click reaches the state set just before; the
		// count stays at the two earlier calls.
		adapter.getView(0, null, null).findViewById(R.id.ivCollect).performClick();
		assertEquals(2, calls.size());
	}

	@Test
	public void collectedDealersAreTickedInEditModeAndTheTickedOnesCancelled() {
		CollectedDistrList bean = new CollectedDistrList();
		List<CollectedDistrList.CollectedDistributor> dealers = new ArrayList<CollectedDistrList.CollectedDistributor>();
		for (int i = 0; i < 3; i++) {
			CollectedDistrList.CollectedDistributor d = bean.new CollectedDistributor();
			d.id = "c" + i;
			d.name = "收藏商家" + i;
			dealers.add(d);
		}
		CollectionBusinessAdapter adapter = new CollectionBusinessAdapter(activity, dealers, 0, null, null);
		assertEquals(View.GONE, adapter.getView(0, null, null).findViewById(R.id.ivCollect).getVisibility());

		// After this call the rows show their tick boxes, and a tap on a row toggles its entry in
		// the selection map.
		adapter.setVisible(false, false, listener, true);
		View row = adapter.getView(2, null, null);
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivCheck).getVisibility());
		// The tap lands on the row view itself, not on a child, and marks position 2 in the map
		// that getIsSelected returns, keyed by row position.
		row.performClick();
		assertTrue(adapter.getIsSelected().get(2));

		adapter.setVisible(true, true, listener, false);
		// Only c2 was ticked, so the cancel covers one dealer and one id; after it the tick boxes
		// are hidden again.
		assertEquals(Arrays.asList("cancelAll 1 [c2]"), calls);
		assertEquals(View.GONE, adapter.getView(2, null, null).findViewById(R.id.ivCheck).getVisibility());
	}

	@Test
	public void confirmOrderRowShowsTheStoreGroupWithItsGoodsAndDelivery() {
		ShoppingCarSettleAccounts bean = new ShoppingCarSettleAccounts();
		ShoppingCarSettleAccounts.SettleDetail group = bean.new SettleDetail();
		group.storeName = "配件一号店";
		group.gTotalNum = "3";
		// The amount "12.5" comes back as "¥12.50", with two decimals.
		group.gTotalAmount = "12.5";
		// Delivery type "1" checks the external-logistics radio button.
		group.deliveryType = "1";
		group.cartItemList = new ArrayList<ShoppingCarSettleAccounts.ProductDetail>();
		for (int i = 0; i < 2; i++) {
			ShoppingCarSettleAccounts.ProductDetail item = bean.new ProductDetail();
			item.goodsName = "刹车片" + i;
			item.goodsModel = "BP-" + i;
			item.salePrice = "4";
			item.quantity = "" + (i + 1);
			group.cartItemList.add(item);
		}
		List<ShoppingCarSettleAccounts.SettleDetail> groups = new ArrayList<ShoppingCarSettleAccounts.SettleDetail>();
		groups.add(group);

		View row = new ConfirmShoppingCarAdapter(activity, groups, null).getView(0, null, null);
		assertEquals("配件一号店", text(row, R.id.tv_businessName));
		assertEquals("共3件商品", text(row, R.id.tv_goodsTotal));
		assertEquals("¥12.50", text(row, R.id.tv_goodsPrice));
		assertEquals(R.id.rb_externalLogistics, ((RadioGroup) row.findViewById(R.id.rg_logistics)).getCheckedRadioButtonId());
		// Each cart item of the group becomes one child view inside this layout, in list order.
		LinearLayout goods = (LinearLayout) row.findViewById(R.id.layout);
		assertEquals(2, goods.getChildCount());
		assertEquals("刹车片1", text(goods.getChildAt(1), R.id.tv_goodsName));
		assertEquals("型号：BP-1", text(goods.getChildAt(1), R.id.tv_modelName));
		assertEquals("x2", text(goods.getChildAt(1), R.id.tv_number));
		assertEquals("¥4.00", text(goods.getChildAt(1), R.id.tv_goodsPrice));
	}

	@Test
	public void cityListPutsHotCitiesFirstAndFindsTheFirstCityOfALetter() {
		// The cities are given already sorted by pinyin, so the letters run A, B, B, C.
		List<City> cities = Arrays.asList(new City("鞍山", "anshan", "1"), new City("北京", "beijing", "2"),
				new City("保定", "baoding", "3"), new City("重庆", "chongqing", "4"));
		EnquiryCityListAdapter adapter = new EnquiryCityListAdapter(activity, cities);
		final List<City> picked = new ArrayList<City>();
		adapter.setOnCityClickListener(new EnquiryCityListAdapter.OnCityClickListener() {
			@Override
			public void onCityClick(City city) {
				picked.add(city);
			}
		});

		// Four cities give five rows because an entry for the hot cities comes first at position
		// 0.
		assertEquals(5, adapter.getCount());
		assertEquals(0, adapter.getLetterPosition("热"));
		// Position 0 is the hot entry and position 1 is 鞍山, so 北京 at 2 is the first B; a letter
		// without cities gives -1.
		assertEquals(2, adapter.getLetterPosition("B"));
		assertEquals(-1, adapter.getLetterPosition("Z"));
		// The letter title shows on the first city of each letter only.
		assertEquals(View.VISIBLE, adapter.getView(2, null, null).findViewById(R.id.tv_letter).getVisibility());
		View baoding = adapter.getView(3, null, null);
		assertEquals(View.GONE, baoding.findViewById(R.id.tv_letter).getVisibility());
		// The tap goes to the city-name view, and the listener receives that row's City, here the
		// one with id "3".
		baoding.findViewById(R.id.tv_city_name).performClick();
		assertEquals("3", picked.get(0).getId());
	}
}
