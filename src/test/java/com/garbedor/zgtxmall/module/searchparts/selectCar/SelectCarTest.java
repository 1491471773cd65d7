package com.garbedor.zgtxmall.module.searchparts.selectCar;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.enquiry.CarStyleManager;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.network.javabean.SearchSmallSubBrandAndModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import server.MallServer;

/** Choosing a car: a brand on the brand list, then its series, model, engine and year; or a truck by its type, model, horsepower and drive. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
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
		shadowOf(Looper.getMainLooper()).idle();
		brands.measure(0, 0);
		brands.layout(0, 0, 480, 4000);
		// the groups go A-Z by the brands' spelling: 本田 and 别克 under B first
		GridView firstGroup = (GridView) brands.getChildAt(brands.getHeaderViewsCount()).findViewById(R.id.bgvGridItem);
		firstGroup.performItemClick(null, 0, 0);
		Intent series = shadowOf(cars).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		List<SelectCarEntity> chosen = (List<SelectCarEntity>) series.getSerializableExtra("data");
		assertEquals("本田", chosen.get(0).name);

		SelectCarSeriesActivity step = Robolectric.buildActivity(SelectCarSeriesActivity.class, series).setup().get();
		GridView subBrands = (GridView) step.findViewById(R.id.gvContent);
		await(() -> subBrands.getAdapter() != null && subBrands.getAdapter().getCount() > 0);
		assertEquals(2, subBrands.getAdapter().getCount());
		assertEquals("广汽本田", ((SearchSmallSubBrandAndModel.SubBrandAndModel) subBrands.getAdapter().getItem(0)).brandName);

		// a model (雅阁), then its engine and year: the car is kept for the search
		subBrands.measure(0, 0);
		subBrands.layout(0, 0, 480, 4000);
		Intent engines = pick(step, ((ViewGroup) subBrands.getChildAt(0).findViewById(R.id.gvCarPart)).getChildAt(0));
		Intent years = pick(Robolectric.buildActivity(SelectCarDisplacementActivity.class, engines).setup().get(), null);
		pick(Robolectric.buildActivity(SelectCarModelYearActivity.class, years).setup().get(), null);
		assertEquals("本田 广汽本田 雅阁 1.5T 2019 ", CarStyleManager.loadCarStyle(step).displayName);
	}

	@Test
	public void aTruckIsChosenByTypeModelHorsepowerAndDrive() throws Exception {
		Constants.selectCarFragment = 1; // the 大车型 tab
		SelectCarActivity cars = Robolectric.buildActivity(SelectCarActivity.class).setup().get();
		await(() -> ((ViewPager) cars.findViewById(R.id.vpViewPager)).getCurrentItem() == 1 && cars.getSupportFragmentManager().getFragments() != null);
		ListView brands = null;
		for (Fragment f : cars.getSupportFragmentManager().getFragments()) {
			if (f instanceof SelectBigCarFragment) {
				brands = (ListView) f.getView().findViewById(R.id.blListview);
			}
		}
		ListView list = brands;
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		((GridView) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.bgvGridItem)).performItemClick(null, 0, 0); // 重汽, spelt chong
		Intent step = shadowOf(cars).getNextStartedActivity();
		for (Class<? extends Activity> screen : Arrays.asList(SelectBigCarTypeActivity.class, SelectBigCarSeriesActivity.class,
				SelectBigCarHorsepowerActivity.class, SelectBigCarDrivingFormActivity.class)) {
			step = pick(Robolectric.buildActivity(screen, step).setup().get(), null);
		}
		assertEquals("重汽 自卸车 豪沃T7H 440马力 8x4 ", CarStyleManager.loadCarStyle(cars).displayName);
		assertEquals("1", CarStyleManager.loadCarStyle(cars).carFlag);
	}

	/** Taps a choice (the first of the screen's list when none is given) and returns the screen it starts. */
	private static Intent pick(Activity screen, View choice) throws Exception {
		ViewGroup choices = (ViewGroup) screen.findViewById(R.id.gvContent);
		await(() -> choice != null || choices.getChildCount() > 0);
		(choice != null ? choice : choices.getChildAt(0)).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return shadowOf(screen).getNextStartedActivity();
	}
}
