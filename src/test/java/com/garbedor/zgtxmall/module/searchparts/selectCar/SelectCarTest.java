package com.garbedor.zgtxmall.module.searchparts.selectCar;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.SelectCarEntity;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.network.javabean.SearchSmallSubBrandAndModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.MallServer;

/** Choosing a car: a brand on the brand list, then its series. */
@RunWith(RobolectricTestRunner.class)
public class SelectCarTest {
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
	}
}
