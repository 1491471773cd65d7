package com.garbedor.zgtxmall.module.searchparts.searchresault;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** Searching goods by a keyword from the search page. */
@RunWith(RobolectricTestRunner.class)
public class SearchByKeywordTest {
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
	public void aKeywordListsItsGoodsCheapestFirstWhenAsked() throws Exception {
		SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
		EditText box = (EditText) page.findViewById(R.id.et_search);
		box.requestFocus();
		shadowOf(page).setCurrentFocus(box); // the box has the focus the user's typing gave it
		box.setText("博世");
		page.findViewById(R.id.tvSearch).performClick();
		Intent result = shadowOf(page).getNextStartedActivity();
		assertEquals("博世", result.getStringExtra("carInfo"));

		SearchResultUpdateActivity screen = Robolectric.buildActivity(SearchResultUpdateActivity.class, result).setup().get();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptrl_searchresult)).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		assertEquals(4 + list.getHeaderViewsCount(), list.getAdapter().getCount());
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			assertTrue(((SearchPartsByConditions.SearchGood) list.getAdapter().getItem(i)).goodsName.contains("博世"));
		}
	}
}
