/*
 * Checks the dealer screens reached from find-main-business against the mall server started in
 * setUp. Activities are built directly with their extras, or reached through AppRunner from the
 * home tab. The cases cover listing only one city's dealers for a part class, retrying after a
 * failed load, opening the city popup with no saved city, and collecting and then removing a
 * dealer from another city. tap and collected poll the screens and the server state inside the
 * runner's waits.
 */
package com.garbedor.zgtxmall.module.business;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.StoreEnquiryEntity;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.address.AddressListActivityTest;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.inquiry.CollectGoodAndStoreActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.MallServer;

/** The dealers of a main business in a city, as a main business's tile opens them; another city picked, a dealer collected. */
@RunWith(RobolectricTestRunner.class)
public class PartsBusinessActivityTest {
	/**
	 * One server per test, started logged in and stopped in tearDown together with open screens
	 * and the shared dialog.
	 */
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
		// The entity's city matches the intent's cityId, so both point to the same city.
		entity.cityId = "110300";
		// as FindMainBusinessAdapter opens it for the part class 点火系统 in Beijing
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartsBusinessActivity.class).putExtra("rangeId", "C03")
				.putExtra("cityId", "110300").putExtra("name", "点火系统").putExtra("storeEnquiryEntity", entity);
		PartsBusinessActivity a = Robolectric.buildActivity(PartsBusinessActivity.class, intent).setup().get();
		// await runs the main looper until the reply arrives, so the negative checks below read
		// the finished list.
		await(() -> AppRunner.shows(a, "北京博远汽车配件有限公司"));
		assertFalse(AppRunner.shows(a, "北京京顺汽配经营部")); // sells no ignition parts
		assertFalse(AppRunner.shows(a, "石家庄联兴汽车配件销售有限公司")); // another city
	}

	@Test
	public void aFailedLoadIsRetriedOnceTheServerAnswers() throws Exception {
		// Port 1 refuses connections, so the first load shows the network error text.
		System.setProperty("zgtxmall.baseUrl", "http://127.0.0.1:1/"); // a closed port
		FindMainBusinessActivity find = Robolectric.buildActivity(FindMainBusinessActivity.class).setup().get();
		await(() -> AppRunner.shows(find, "您的网络不给力，请您检查后重试"));
		// Points the app back at the running server before the retry.
		server.pointApp();
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream err = System.err;
		// Captures System.err during the retry so parse warnings can be searched; the finally
		// block restores it even if the wait times out.
		System.setErr(new PrintStream(log, true));
		try {
			find.findViewById(R.id.no_shopLayout).performClick();
			await(() -> AppRunner.shows(find, "电器照明"));
		} finally {
			System.setErr(err);
		}
		// the reply is read as the filter reads it first: plain JSON, not taken for a broken RequestError
		assertFalse(log.toString().contains("Expected BEGIN_OBJECT but was STRING"));
	}

	/** With no city saved yet, the city area still opens the city list. */
	@Test
	public void withNoSavedCityTheCityAreaOpensTheCities() {
		// The controller is kept so the activity can be paused, stopped and destroyed once the
		// popup is dismissed.
		ActivityController<FindMainBusinessActivity> find = Robolectric.buildActivity(FindMainBusinessActivity.class).setup();
		find.get().findViewById(R.id.spServiceStationLayout).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		find.pause().stop().destroy();
	}

	/** Taps the item of a list or grid in the view that shows the text; false when none shows it yet. */
	static boolean tap(View v, String text) {
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tap(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		AdapterView<?> list = v instanceof AdapterView && v.isShown() ? (AdapterView<?>) v : null;
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (AppRunner.texts(list.getChildAt(i)).contains(text)) {
				return list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0) || true;
			}
		}
		return false;
	}

	/**
	 * True when the user's collectedDealers array on the server contains the id anywhere in its
	 * JSON text.
	 */
	private static boolean collected(String dealer) {
		return AppRunner.server().find("users", "mobile", "13800138000").getAsJsonArray("collectedDealers").toString().contains(dealer);
	}

	@Test
	public void anotherCitysDealerIsCollectedAndTakenOutAgain() {
		AppRunner runner = new AppRunner();
		HomeActivity home = AddressListActivityTest.home(runner, "13800138000");
		// Switches back from the mine tab that home left open to the home tab, where the search
		// entry is.
		home.findViewById(R.id.rlHome).performClick();
		runner.run(1000);
		home.findViewById(R.id.rlSearchBussiness).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof FindMainBusinessActivity && AppRunner.shows(runner.top(), "电器照明"), 10000));
		Activity find = runner.top();
		find.findViewById(R.id.spCitysLayout).performClick();
		// The tap runs inside the wait, so it is retried until the province list has loaded and
		// shows 河北省.
		assertTrue(runner.until(() -> runner.top() instanceof ProvinceOrCityActivity && tap(runner.top().getWindow().getDecorView(), "河北省"), 10000));
		assertTrue(runner.until(() -> tap(runner.top().findViewById(R.id.add_city), "石家庄市"), 5000));
		// After a city is picked, the screen must show the new city and no longer the first city's
		// part class.
		assertTrue(runner.until(() -> runner.top() == find && AppRunner.shows(find, "石家庄市") && !AppRunner.shows(find, "电器照明"), 10000));
		// The first pass collects the dealer and the second removes it, each time checking both
		// the server record and the collect list.
		for (boolean collect : new boolean[] { true, false }) {
			assertTrue(runner.until(() -> tap(find.getWindow().getDecorView(), "点火系统"), 5000));
			assertTrue(runner.until(() -> runner.top() instanceof PartsBusinessActivity && AppRunner.shows(runner.top(), "石家庄联兴汽车配件销售有限公司"), 10000));
			Activity parts = runner.top();
			parts.findViewById(R.id.tvPartsName).performClick(); // the station popup lists its stations
			ListView stations = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.add_province);
			// Rendering the popup adapter's first row directly confirms the stations list without
			// scrolling it.
			assertTrue(AppRunner.texts(stations.getAdapter().getView(0, null, stations)).contains("北京市"));
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
			ListView rows = ((PullToRefreshListView) parts.findViewById(R.id.businessList)).getRefreshableView();
			// The first row after the headers is the first dealer, whose collect mark is tapped.
			rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.ivCollect).performClick();
			assertTrue(runner.until(() -> collected("D02") == collect, 5000));
			parts.findViewById(R.id.back).performClick();
			assertTrue(runner.until(() -> runner.top() == find, 3000));
			find.findViewById(R.id.tv_rule).performClick();
			// Waiting for a dealer that stays collected in both passes shows the collect list has
			// loaded before its contents are checked.
			assertTrue(runner.until(() -> runner.top() instanceof CollectGoodAndStoreActivity && AppRunner.shows(runner.top(), "济南鲁通汽配城有限公司"), 10000));
			assertEquals(collect, AppRunner.shows(runner.top(), "石家庄联兴汽车配件销售有限公司"));
			runner.top().finish();
			assertTrue(runner.until(() -> runner.top() == find, 3000));
		}
		// Going back from the find screen returns to the home activity.
		find.findViewById(R.id.iv_back).performClick(); // its pages' shared cache goes with it
		assertTrue(runner.until(() -> runner.top() == home, 3000));
	}
}
