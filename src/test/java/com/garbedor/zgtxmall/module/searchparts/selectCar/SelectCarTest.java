/*
 * Tests choosing a car for the parts search. The first test works screen by screen on Robolectric.
 * It lays out the brand list, taps the first brand of the first letter group, and builds each
 * later screen (series, displacement, model year) from the Intent the previous tap started, then
 * reads the saved car. The second test runs the whole app through AppRunner from the launcher. Its
 * truck helper walks the 大车型 tab and the four truck screens by the text each choice shows, and
 * goods reads the names the search result lists. tearDown resets the static
 * Constants.selectCarFragment to 0, since static fields outlive each test's activities.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.searchparts.searchresault.SearchResultUpdateActivity;
import com.garbedor.zgtxmall.network.javabean.SearchPartsByConditions;
import com.garbedor.zgtxmall.network.javabean.SearchSmallSubBrandAndModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.MallServer;

/** Choosing a car: a brand on the brand list, then its series, model, engine and year; or a truck by its type, model, horsepower and drive. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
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
		Constants.selectCarFragment = 0;
		OrdersTestMall.stop(server);
	}

	@Test
	public void aBrandOpensItsSeriesBySubBrand() throws Exception {
		SelectCarActivity cars = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
		ListView brands = (ListView) cars.findViewById(R.id.blListview);
		await(() -> brands.getAdapter() != null && brands.getAdapter().getCount() > 0);
		// Pending main-thread work is run first so the adapter's rows are final. Measure and
		// layout then create child views, because getChildAt returns nothing for rows that were
		// never laid out.
		shadowOf(Looper.getMainLooper()).idle();
		brands.measure(0, 0);
		// The 4000-pixel height keeps the group rows on screen, so getChildAt can reach the first
		// one.
		brands.layout(0, 0, 480, 4000);
		// the groups go A-Z by the brands' spelling: 本田 and 别克 under B first
		GridView firstGroup = (GridView) brands.getChildAt(brands.getHeaderViewsCount()).findViewById(R.id.bgvGridItem);
		// Item 0 of the B group's grid is 本田. The tap starts the series screen with the chosen
		// brand in the data extra.
		firstGroup.performItemClick(null, 0, 0);
		Intent series = shadowOf(cars).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		List<SelectCarEntity> chosen = (List<SelectCarEntity>) series.getSerializableExtra("data");
		assertEquals("本田", chosen.get(0).name);

		SelectCarSeriesActivity step = Robolectric.buildActivity(SelectCarSeriesActivity.class, series).setup().get();
		GridView subBrands = (GridView) step.findViewById(R.id.gvContent);
		await(() -> subBrands.getAdapter() != null && subBrands.getAdapter().getCount() > 0);
		// 本田 has two sub-brands here, and 广汽本田 comes first.
		assertEquals(2, subBrands.getAdapter().getCount());
		assertEquals("广汽本田", ((SearchSmallSubBrandAndModel.SubBrandAndModel) subBrands.getAdapter().getItem(0)).brandName);

		// a model (雅阁), then its engine and year: the car is kept for the search
		subBrands.measure(0, 0);
		// Laying out the grid creates its children, so the first sub-brand's inner model grid can
		// hand over its first model view.
		subBrands.layout(0, 0, 480, 4000);
		// pick gets that model view here. For the engine and year screens it gets null and taps
		// the first choice.
		Intent engines = pick(step, ((ViewGroup) subBrands.getChildAt(0).findViewById(R.id.gvCarPart)).getChildAt(0));
		Intent years = pick(Robolectric.buildActivity(SelectCarDisplacementActivity.class, engines).setup().get(), null);
		pick(Robolectric.buildActivity(SelectCarModelYearActivity.class, years).setup().get(), null);
		// The display name joins brand, sub-brand, model, engine and year, each followed by a
		// space, which gives the trailing space.
		assertEquals("本田 广汽本田 雅阁 1.5T 2019 ", CarStyleManager.loadCarStyle(step).displayName);
	}

	/** From the launcher: home, 按车型, 大车型, a truck by its type, model, horsepower and drive lists the goods that fit it; then another truck, chosen on the list, its own. */
	@Test
	public void aTruckChosenByTypeModelHorsepowerAndDriveListsItsGoods() {
		AppRunner runner = new AppRunner();
		// pointApp is called before launch so the app's first requests reach this test server.
		server.pointApp();
		runner.launch();
		// until reports whether the condition came true within the given time. The home screen's
		// car search row must be visible before it is tapped.
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity && runner.top().findViewById(R.id.rlSearchCarStyle).isShown(), 8000));
		runner.top().findViewById(R.id.rlSearchCarStyle).performClick();
		truck(runner, "解放", "牵引车", "J6P", "500马力", "8x4");
		assertEquals("解放 牵引车 J6P 500马力 8x4 ", CarStyleManager.loadCarStyle(runner.top()).displayName);
		// carFlag is "1" for this truck; the enquiry test in this document expects "0" for a car.
		assertEquals("1", CarStyleManager.loadCarStyle(runner.top()).carFlag);
		// The list is polled because the search result loads after the choice; only one goods fits
		// this truck.
		assertTrue(runner.until(() -> goods(runner).equals(Arrays.asList("曼牌空气滤清器")), 5000));
		// tvSelectCarStyle on the result screen reopens the car choice, so truck starts again from
		// the brand screen.
		runner.top().findViewById(R.id.tvSelectCarStyle).performClick();
		truck(runner, "重汽", "自卸车", "豪沃T7H", "440马力", "8x4");
		assertTrue(runner.until(() -> goods(runner).equals(Arrays.asList("博世机油滤清器")), 5000));
	}

	/** On the car screen: the 大车型 tab, the brand, then the truck's type, model, horsepower and drive. */
	private static void truck(AppRunner runner, String brand, String... steps) {
		assertTrue(runner.until(() -> runner.top() instanceof SelectCarActivity && AppRunner.shows(runner.top(), "大车型"), 3000));
		Activity cars = runner.top();
		// Every touchable TextView reading 大车型 is clicked, which switches the car screen to its
		// truck tab.
		for (View v : cars.getWindow().getDecorView().getTouchables()) {
			if (v instanceof TextView && "大车型".equals(((TextView) v).getText().toString())) v.performClick();
		}
		assertTrue(runner.until(() -> AppRunner.shows(cars, brand), 3000));
		ListView list = null;
		// The brand list is taken from the SelectBigCarFragment among the activity's fragments,
		// not from the activity's own layout.
		for (Fragment f : ((SelectCarActivity) cars).getSupportFragmentManager().getFragments()) {
			if (f instanceof SelectBigCarFragment) list = (ListView) f.getView().findViewById(R.id.blListview);
		}
		// Only rows already laid out are searched. Item 0 of a matching row's grid is tapped, so
		// the brand is expected to be first in its letter group.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.texts(list.getChildAt(i)).contains(brand)) ((GridView) list.getChildAt(i).findViewById(R.id.bgvGridItem)).performItemClick(null, 0, 0);
		}
		// The four truck screens appear in the same order as steps: type, model, horsepower,
		// drive. steps[s] is matched on screens.get(s).
		List<Class<? extends Activity>> screens = Arrays.asList(SelectBigCarTypeActivity.class, SelectBigCarSeriesActivity.class,
				SelectBigCarHorsepowerActivity.class, SelectBigCarDrivingFormActivity.class);
		for (int s = 0; s < steps.length; s++) {
			Class<? extends Activity> screen = screens.get(s);
			String step = steps[s];
			// Each screen must be on top and show its step's text before any choice is tapped.
			// Then every child of gvContent whose texts contain the step is clicked.
			assertTrue(runner.until(() -> screen.isInstance(runner.top()) && AppRunner.shows(runner.top(), step), 5000));
			ViewGroup choices = (ViewGroup) runner.top().findViewById(R.id.gvContent);
			for (int i = 0; i < choices.getChildCount(); i++) {
				if (AppRunner.texts(choices.getChildAt(i)).contains(step)) choices.getChildAt(i).performClick();
			}
		}
		// After the drive step, the flow must end on the search result screen.
		assertTrue(runner.until(() -> runner.top() instanceof SearchResultUpdateActivity, 3000));
	}

	/** The goods names the search result lists. */
	private static List<String> goods(AppRunner runner) {
		ListView list = ((PullToRefreshListView) runner.top().findViewById(R.id.ptrl_searchresult)).getRefreshableView();
		List<String> names = new ArrayList<>();
		// Names are read in adapter order, skipping the header and footer views.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			names.add(((SearchPartsByConditions.SearchGood) list.getAdapter().getItem(i)).goodsName);
		}
		return names;
	}

	/** Taps a choice (the first of the screen's list when none is given) and returns the screen it starts. */
	private static Intent pick(Activity screen, View choice) throws Exception {
		ViewGroup choices = (ViewGroup) screen.findViewById(R.id.gvContent);
		// A given choice needs no wait. Without one, the screen's grid must first have children.
		await(() -> choice != null || choices.getChildCount() > 0);
		(choice != null ? choice : choices.getChildAt(0)).performClick();
		// Half a second of looper time lets the click's posted work start the next screen before
		// the shadow is asked for it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// getNextStartedActivity returns null when the tap started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}
}
