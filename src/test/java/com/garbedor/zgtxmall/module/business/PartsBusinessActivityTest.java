package com.garbedor.zgtxmall.module.business;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.entity.StoreEnquiryEntity;
import com.garbedor.zgtxmall.module.OrdersTestMall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MallServer;

/** The dealers of a main business in a city, as a main business's tile opens them. */
@RunWith(RobolectricTestRunner.class)
public class PartsBusinessActivityTest {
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
	public void onlyTheCitysDealersOfThatBusinessAreListed() throws Exception {
		StoreEnquiryEntity entity = new StoreEnquiryEntity();
		entity.type = 1;
		entity.cityId = "110300";
		// as FindMainBusinessAdapter opens it for the part class 点火系统 in Beijing
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartsBusinessActivity.class).putExtra("rangeId", "C03")
				.putExtra("cityId", "110300").putExtra("name", "点火系统").putExtra("storeEnquiryEntity", entity);
		PartsBusinessActivity a = Robolectric.buildActivity(PartsBusinessActivity.class, intent).setup().get();
		await(() -> AppRunner.shows(a, "北京博远汽车配件有限公司"));
		assertFalse(AppRunner.shows(a, "北京京顺汽配经营部")); // sells no ignition parts
		assertFalse(AppRunner.shows(a, "石家庄联兴汽车配件销售有限公司")); // another city
	}
}
