/*
 * Each placeholder adapter gets a bare Activity and, for some of them, a mode string, then its
 * only row or group is inflated and checked for the text view. Which row appears depends on the
 * mode string: "noNet" gives a row without tvText, while the other modes tested show a text.
 */
package com.garbedor.zgtxmall.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Placeholder lists: exactly one row, the empty-list text or the no-network row. */
@RunWith(RobolectricTestRunner.class)
public class NoDataAdaptersTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void listPlaceholderHasOneRowWithItsTextOrTheNoNetworkRow() {
		// An empty mode string still yields the empty-list row with the orders text.
		OrderListNoDataAdapter empty = new OrderListNoDataAdapter(activity, "");
		assertEquals(1, empty.getCount());
		TextView text = (TextView) empty.getView(0, null, null).findViewById(R.id.tvText);
		assertEquals("您还没有相关的订单", text.getText().toString());

		View noNet = new MyIntegralNoDataAdapter(activity, "noNet").getView(0, null, null);
		// The no-network row is inflated from a layout that has no tvText, so findViewById returns
		// null.
		assertNull(noNet.findViewById(R.id.tvText));
	}

	@Test
	public void expandablePlaceholderIsOneGroupWithoutChildren() {
		ShoppingCarNoDataAdapter cart = new ShoppingCarNoDataAdapter(activity, "noData");
		ExpandableListView list = new ExpandableListView(activity);
		// The adapter is attached before getGroupView so that the group row is inflated against a
		// real ExpandableListView parent.
		list.setAdapter(cart);
		assertEquals(1, cart.getGroupCount());
		assertEquals(0, cart.getChildrenCount(0));
		TextView text = (TextView) cart.getGroupView(0, false, null, list).findViewById(R.id.tvText);
		assertEquals("购物车还是空的，快去挑几件配件吧", text.getText().toString());

		// This adapter takes no mode string and still shows the text row.
		View quotes = new SallerOfferNoDataAdapter(activity).getGroupView(0, false, null, list);
		assertNotNull(quotes.findViewById(R.id.tvText));
	}
}
