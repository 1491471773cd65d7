/*
 * Opens the points screen against a logged-in server and reads the balance field. It also reads
 * the rows of whichever list page is currently visible. The earned records are checked first, and
 * then the spent records after switching tabs. The rows helper walks every child of the frame, so
 * it depends on only the shown tab's page being VISIBLE.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static org.junit.Assert.assertEquals;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.IntegralRecordAdapter;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** My points: the balance, what was earned and what was spent, newest first. */
@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13800138000", "123456");
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	/** The records the shown tab lists, each as "name points". */
	private static String rows(MyIntegralActivity a) {
		// Stays null unless a visible child of the frame holds a pull-to-refresh list. If several
		// match, the last one found wins.
		ListView list = null;
		android.view.ViewGroup frame = (android.view.ViewGroup) a.findViewById(R.id.flFrame);
		for (int i = 0; i < frame.getChildCount(); i++) {
			android.view.View v = frame.getChildAt(i).findViewById(R.id.lvOrderList);
			if (v instanceof PullToRefreshListView && frame.getChildAt(i).getVisibility() == android.view.View.VISIBLE) {
				list = ((PullToRefreshListView) v).getRefreshableView();
			}
		}
		ListAdapter ad = list == null ? null : list.getAdapter();
		// The list's header views wrap its adapter, so it is unwrapped before the type check;
		// otherwise the check below would always fail and rows would stay empty.
		if (ad instanceof HeaderViewListAdapter) ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
		// An empty string means "not loaded yet" to the waits in the test, whether the cause is no
		// list, no adapter or another adapter type.
		if (!(ad instanceof IntegralRecordAdapter)) return "";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) {
			// Each row is inflated fresh with a null convertView and its two text fields are read.
			// For example, a record named X worth +500 adds "X +500;".
			android.view.View row = ad.getView(i, null, list);
			b.append(((TextView) row.findViewById(R.id.tvGoldEgg)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.tvIntegrd)).getText()).append(';');
		}
		return b.toString();
	}

	@Test
	public void listsEarnedAndSpentPoints() throws Exception {
		MyIntegralActivity points = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
		// Any row at all means the first tab's response has arrived; the balance field is read
		// only after that.
		await(() -> rows(points).length() > 0);
		assertEquals("3600", points.tvIntegralCount.getText().toString());
		// The balance 3600 matches the earned 1500 + 500 + 2000 = 4000 less the 400 spent on the
		// other tab.
		assertEquals("订单ZG20240415110230确认收货 +1500;首次询价奖励 +500;注册赠送积分 +2000;", rows(points));

		points.findViewById(R.id.rbConsumption).performClick();
		// None of the earned rows starts with this word, so a match shows the spent tab's data has
		// replaced the earned list.
		await(() -> rows(points).startsWith("兑换"));
		assertEquals("兑换不锈钢保温杯 500ml -400;", rows(points));
	}
}
