/*
 * Robolectric tests of searching goods by keyword, each run against a MallServer that
 * OrdersTestMall starts logged in before the test and stops after it. The first three tests build
 * SearchPageActivity directly; where the search button starts the result screen, the intent it
 * started is fed into SearchResultUpdateActivity. The last two launch the whole app through
 * AppRunner, open the search page from HomeActivity and poll runner.top() until each screen
 * reaches the top. Every count of results goes through goods, which leaves out the pull-to-refresh
 * list's header and footer rows.
 */
package com.garbedor.zgtxmall.module.searchparts.searchresault;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.MallServer;

/** Searching goods by a keyword from the search page. */
@RunWith(RobolectricTestRunner.class)
public class SearchByKeywordTest {
	/**
	 * Set in setUp and read by tearDown, by pointApp in the AppRunner tests, and by the history
	 * check at the end of the last test.
	 */
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		// The same mobile number is looked up in the server's users table at the end of the last
		// test to read its searchHistory.
		server = OrdersTestMall.startLoggedIn("13800138000");
	}

	@After
	public void tearDown() {
		// Runs after every test, pass or fail, so no server is left listening when the next test
		// starts its own.
		OrdersTestMall.stop(server);
	}

	@Test
	public void aKeywordListsTheGoodsThatHoldIt() throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist before
		// findViewById.
		SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
		EditText box = (EditText) page.findViewById(R.id.et_search);
		box.requestFocus();
		shadowOf(page).setCurrentFocus(box); // the box has the focus the user's typing gave it
		box.setText("博世");
		page.findViewById(R.id.tvSearch).performClick();
		// getNextStartedActivity hands back the intent the click started without running it, so
		// the keyword can be read from its carInfo extra.
		Intent result = shadowOf(page).getNextStartedActivity();
		assertEquals("博世", result.getStringExtra("carInfo"));

		// The result screen is built from that same intent, just as the app would start it.
		SearchResultUpdateActivity screen = Robolectric.buildActivity(SearchResultUpdateActivity.class, result).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list asks half a second after it shows
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptrl_searchresult)).getRefreshableView();
		// The goods come from the server after the screen shows, so await polls until at least one
		// goods row is in the list.
		await(() -> goods(list) > 0);
		assertEquals(4, goods(list)); // 博世's filter, spark plug, brake pads and wiper
		// Positions run from the header count up to the header count plus the goods; with one
		// header and 4 goods that is positions 1 to 4, each of which must name the keyword.
		for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + goods(list); i++) {
			assertTrue(((SearchPartsByConditions.SearchGood) list.getAdapter().getItem(i)).goodsName.contains("博世"));
		}
	}

	/** Typed letters list the keywords, then the car styles: a car style's row searches that car, a keyword's row its words. */
	@Test
	public void aSuggestedCarStyleSearchesThatCar() throws Exception {
		SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
		EditText box = (EditText) page.findViewById(R.id.et_search);
		box.requestFocus();
		shadowOf(page).setCurrentFocus(box);
		box.setText("朗");
		ListView rows = (ListView) page.findViewById(R.id.lvSearchAssociation);
		await(() -> rows.getCount() == 4); // 欧司朗, 欧司朗夜行者H7大灯灯泡, then the car styles 大众 朗逸 and 别克 英朗
		// Position 3 is the last row, the car style 别克 英朗. Its row starts an activity with VIN set
		// to "1" and the car style as a serializable extra, not a keyword search.
		rows.performItemClick(null, 3, 3);
		Intent car = shadowOf(page).getNextStartedActivity();
		assertEquals("1", car.getStringExtra("VIN"));
		assertTrue(((SearchCarKeywordAssociation.CarStyle) car.getSerializableExtra("carStyle")).displayName.contains("英朗"));
		// Position 0 is the first keyword row, which starts a search with that keyword in carInfo,
		// as the search button does.
		rows.performItemClick(null, 0, 0);
		assertEquals("欧司朗", shadowOf(page).getNextStartedActivity().getStringExtra("carInfo"));
	}

	/** A logged-out user's keywords stay on the phone and show as the history. */
	@Test
	public void aLoggedOutSearchShowsInTheHistory() throws Exception {
		// Clearing the login flag before the page is built is what makes this the logged-out case,
		// even though setUp started a logged-in server.
		SharedPreferencesUtil.setBooleanValue(RuntimeEnvironment.getApplication(), Constants.spXmlName, Constants.spLoginStatus, false);
		SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
		EditText box = (EditText) page.findViewById(R.id.et_search);
		shadowOf(page).setCurrentFocus(box);
		box.setText("博世");
		page.findViewById(R.id.tvSearch).performClick();
		// A second page is built after the click, so the history it shows was stored by the first
		// page's search.
		SearchPageActivity again = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
		assertEquals("[博世]", AppRunner.texts(again.findViewById(R.id.flSearchHistory)).toString());
		assertTrue(again.findViewById(R.id.iv_clear_history).isShown());
	}

	@Test
	public void theFilterPanelOpensNarrowsThePriceAndSwapsABackwardRange() throws Exception {
		AppRunner runner = new AppRunner();
		server.pointApp(); // the logged-in user's server
		runner.launch();
		// until polls its condition for at most the given milliseconds and returns whether it came
		// true, so each step waits for the next screen.
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 5000));
		runner.top().findViewById(R.id.tvSearchTitle).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof SearchPageActivity, 3000));
		SearchPageActivity page = (SearchPageActivity) runner.top();
		EditText box = (EditText) page.findViewById(R.id.et_search);
		shadowOf(page).setCurrentFocus(box); // the box has the focus the user's typing gave it
		box.setText("博世");
		page.findViewById(R.id.tvSearch).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof SearchResultUpdateActivity, 3000));
		SearchResultUpdateActivity screen = (SearchResultUpdateActivity) runner.top();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.ptrl_searchresult)).getRefreshableView();
		assertTrue(runner.until(() -> goods(list) == 4, 3000));

		DrawerLayout drawer = (DrawerLayout) screen.findViewById(R.id.drawerlayout);
		View panel = screen.findViewById(R.id.rl_right);
		screen.findViewById(R.id.tv_condition3).performClick(); // 筛选
		assertTrue(runner.until(() -> drawer.isDrawerOpen(panel) && panel.isShown(), 2000));
		EditText low = (EditText) screen.findViewById(R.id.et_start_price);
		EditText high = (EditText) screen.findViewById(R.id.et_end_price);
		// The low bound is entered above the high one on purpose, 120 against 50, so the panel has
		// a backward range to put in order.
		low.setText("120");
		high.setText("50");
		screen.findViewById(R.id.tv_ok).performClick();
		assertEquals("50", low.getText().toString()); // the bounds are put in order
		assertTrue(runner.until(() -> !drawer.isDrawerVisible(panel) && goods(list) == 2, 3000)); // the spark plugs at 65 and the wiper at 99
	}

	@Test
	public void clearingTheHistoryAsksWithItsWordsAndEmptiesIt() throws Exception {
		AppRunner runner = new AppRunner();
		server.pointApp();
		runner.launch();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 5000));
		runner.top().findViewById(R.id.tvSearchTitle).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof SearchPageActivity, 3000));
		EditText box = (EditText) runner.top().findViewById(R.id.et_search);
		shadowOf(runner.top()).setCurrentFocus(box);
		box.setText("博世");
		runner.top().findViewById(R.id.tvSearch).performClick(); // the server keeps the keyword
		assertTrue(runner.until(() -> runner.top() instanceof SearchResultUpdateActivity, 3000));
		ListView list = ((PullToRefreshListView) runner.top().findViewById(R.id.ptrl_searchresult)).getRefreshableView();
		assertTrue(runner.until(() -> goods(list) == 4, 3000));
		// Going back and opening the search page again makes it show the history afresh, now
		// holding the keyword the server kept.
		runner.top().findViewById(R.id.ivBack).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 3000));
		runner.top().findViewById(R.id.tvSearchTitle).performClick();
		// The wait includes the clear icon, which is not shown until the history arrives.
		assertTrue(runner.until(() -> runner.top() instanceof SearchPageActivity && runner.top().findViewById(R.id.iv_clear_history).isShown(), 5000));
		SearchPageActivity page = (SearchPageActivity) runner.top();
		View history = page.findViewById(R.id.flSearchHistory);
		assertEquals("[博世]", AppRunner.texts(history).toString());

		page.findViewById(R.id.iv_clear_history).performClick();
		// The alert's root view is taken from CenterAlertViewUtil, since the dialog is not among
		// the page's own views.
		View dialog = CenterAlertViewUtil.getParentView();
		assertEquals("[提示, 您确认要清除搜索记录吗？, 取消, 确定]", AppRunner.texts(dialog).toString());
		dialog.findViewById(R.id.tvYes).performClick();
		assertTrue(runner.until(() -> page.findViewById(R.id.tv_search_nil).isShown() && AppRunner.texts(history).isEmpty(), 5000));
		// The server's copy must be emptied as well, read from the user found by mobile number.
		assertEquals(0, server.find("users", "mobile", "13800138000").getAsJsonArray("searchHistory").size());
	}

	/** The goods rows of a pull-to-refresh list (its loading header and footer left out). */
	static int goods(ListView list) {
		// With no adapter yet there are no goods, so 0 is returned; otherwise 6 rows with one
		// header and one footer give 4 goods.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}
}
