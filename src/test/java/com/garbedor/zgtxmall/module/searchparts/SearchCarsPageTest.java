/*
 * Checks the typed-car search on Robolectric. From the car choice screen, the search button starts
 * the search page, and typing a car name there fills a style list from the server. Tapping a style
 * saves it as the chosen car and adds it to the search history, then starts the search result.
 * setUp sets the static select-car mode and an empty keyword as the search result would, and
 * stores a home province and city in shared preferences. The result screen is built from the
 * page's started Intent, and its goods ids are compared as a sorted set.
 */
package com.garbedor.zgtxmall.module.searchparts;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.common.util.enquiry.SearchCarStyleHistoryManager;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.SelectCarActivity;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.MallServer;

/** Finding the car by typing it, from the car choice opened on a search result. */
@RunWith(RobolectricTestRunner.class)
public class SearchCarsPageTest {
	/**
	 * setUp starts a new server for each test, and tearDown stops it.
	 */
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = OrdersTestMall.startLoggedIn("13800138000");
		Constants.judgeSelectCar = 1; // as the search result sets it before opening the car choice
		Constants.searchKeyword = ""; // the result was for the car alone
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		SharedPreferencesUtil.setStringValue(app, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT, "110000"); // home city 北京
		// The city id goes with the province stored above, in the same preferences file named by
		// Constants.spXmlName.
		SharedPreferencesUtil.setStringValue(app, Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT, "110300");
	}

	@After
	public void tearDown() {
		OrdersTestMall.stop(server);
	}

	@Test
	public void aTypedCarBecomesTheChosenCarForTheGoods() throws Exception {
		SelectCarActivity cars = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
		// tvSearch starts the search page; its Intent is taken from the shadow and used to build
		// that page.
		cars.findViewById(R.id.tvSearch).performClick();
		SearchCarsPageActivity page = Robolectric.buildActivity(SearchCarsPageActivity.class,
				shadowOf(cars).getNextStartedActivity()).setup().get();
		((EditText) page.findViewById(R.id.etSearchCar)).setText("速腾");
		// Setting the text starts the keyword lookup, and the list is awaited until it holds
		// exactly the one 速腾 style.
		ListView styles = (ListView) page.findViewById(R.id.lvSearchCarStyle);
		await(() -> styles.getCount() == 1);
		// Tapping row 0 saves the style through CarStyleManager and records it in the history, and
		// the next lines read both back through the page as context.
		styles.performItemClick(null, 0, 0);

		SearchCarKeywordAssociation.CarStyle chosen = CarStyleManager.loadCarStyle(page);
		assertEquals("大众 速腾", chosen.displayName);
		assertEquals("M012", chosen.modelId);
		assertEquals(1, SearchCarStyleHistoryManager.loadHistory(page).size());
		Intent result = shadowOf(page).getNextStartedActivity();
		// The result Intent is identified by an action naming the search page rather than by a
		// component.
		assertEquals("SearchCarsPageActivity", result.getAction());

		SearchResultUpdateActivity goods = Robolectric.buildActivity(SearchResultUpdateActivity.class, result).setup().get();
		// The main looper is advanced by a second so work the result screen posts with a delay has
		// run before its list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = ((PullToRefreshListView) goods.findViewById(R.id.ptrl_searchresult)).getRefreshableView();
		await(() -> list.getAdapter() != null && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() > 0);
		// the Beijing stores' goods that fit a 速腾, or any car (the oil)
		java.util.Set<String> shown = new java.util.TreeSet<>();
		// Only the data rows between the header and footer views are read. The TreeSet sorts the
		// ids, so the check does not depend on the order in which the server returns goods.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			shown.add(((SearchPartsByConditions.SearchGood) list.getItemAtPosition(i)).goodsId);
		}
		assertEquals("[P1001, P1002, P1007, P1008, P1011, P1013]", shown.toString());
	}
}
