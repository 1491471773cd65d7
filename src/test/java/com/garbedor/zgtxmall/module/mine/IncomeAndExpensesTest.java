/*
 * Opens the record lists of the balance and red packet accounts for a logged-in user and checks
 * each tab's rows against the server's seed. records() opens the history from an account screen
 * and picks the income tab, the spending tab and income again. Each time the pager must be on that
 * tab with one page built, and the row prices must match the expected list in order. The balance's
 * income list is returned so the test can open the newest row's detail.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static com.garbedor.zgtxmall.module.login.AccountMall.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceIncomeAndExpensesActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceIncomeDetailActivity;
import com.garbedor.zgtxmall.module.mine.mycapital.redpacket.RedPacketIncomeAndExpensesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.MallServer;

/**
 * The balance and red packet records: one tab's page at a time, loaded when that tab is picked, each
 * row the server's record, newest first (the seed's fundIncomings/fundWithdrawals, myRedbags/redbagWithdrawals).
 */
@RunWith(RobolectricTestRunner.class)
public class IncomeAndExpensesTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13800138000", "123456");
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	@Test
	public void eachTabLoadsItsPageWhenPicked() throws Exception {
		// Balance income has three rows and spending two, each listed newest first.
		ListView income = records(Robolectric.buildActivity(MyBalanceActivity.class).setup().get(), MyBalanceIncomeAndExpensesActivity.class,
				Arrays.asList("371.5", "420.0", "597.0"), Arrays.asList("50.0", "100.0"));
		// the newest income, a service fee, opens its detail with its values
		income.getAdapter().getView(income.getHeaderViewsCount(), null, income).findViewById(R.id.rlItem).performClick();
		// The first data row sits after any header views, so its position is the header count.
		Activity detail = open(next(), MyBalanceIncomeDetailActivity.class);
		// The detail's values arrive from the server, so they are awaited.
		await(() -> AppRunner.shows(detail, "QJ20240506113000") && AppRunner.shows(detail, "服务项收费"));
		// The red packet screen opens its records from a view with the same id.
		records(Robolectric.buildActivity(MyRedPackageActivity.class).setup().get(), RedPacketIncomeAndExpensesActivity.class,
				Arrays.asList("12.60", "8.88"), Arrays.asList("5.00"));
	}

	private static ListView records(Activity account, Class<? extends Activity> type, List<String> in, List<String> out) throws Exception {
		// Lets the account screen's own replies arrive before the history is opened.
		settle();
		account.findViewById(R.id.rl_redPackage_history).performClick();
		Activity records = open(next(), type);
		ViewPager pager = (ViewPager) records.findViewById(R.id.vp_inquiry);
		RadioGroup tabs = (RadioGroup) records.findViewById(R.id.rgTopMenu);
		// Income is picked again after spending to check that a page rebuilt on return still loads
		// its rows.
		for (int tab : new int[] {0, 1, 0}) {
			((RadioButton) tabs.getChildAt(tab)).setChecked(true);
			settle();
			assertEquals(tab, pager.getCurrentItem());
			// A single child means only the picked tab's page is built.
			assertEquals(1, pager.getChildCount());
			PullToRefreshListView list = (PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.pf_inquiryfragment);
			ListAdapter adapter = list.getRefreshableView().getAdapter();
			assertNotNull(adapter);
			// The list adds header views, which wrap the adapter; unwrapping makes positions and
			// counts data rows only.
			if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			List<String> prices = new ArrayList<>();
			for (int i = 0; i < adapter.getCount(); i++) {
				prices.add(((TextView) adapter.getView(i, null, list.getRefreshableView()).findViewById(R.id.tvPrice)).getText().toString());
			}
			// Tab 0 holds income, tab 1 spending.
			assertEquals(tab == 0 ? in : out, prices);
		}
		// The loop ends on tab 0, so this is the income list.
		return ((PullToRefreshListView) pager.getChildAt(0).findViewById(R.id.pf_inquiryfragment)).getRefreshableView();
	}
}
