/*
 * Drives the whole app from launch under Robolectric. It waits for the home page, opens the city
 * picker from the location bar, searches for a city and taps the first result. It then checks that
 * the same home page reloaded, that a tab opened only after the switch shows the new city's goods,
 * and that the saved current city id changed.
 */
package com.garbedor.zgtxmall.module.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SPCityUtil;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home page's city: picked in the city picker, it becomes the home city and the page reloads for it, tabs not opened yet too. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerActivityTest {
	@After
	public void tearDown() {
		AppRunner.closeAll();
	}


	@Test
	public void aPickedCityBecomesTheHomeCity() {
		AppRunner runner = new AppRunner();
		runner.launch();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity && AppRunner.shows(runner.top(), "北京博远汽车配件有限公司"), 10000));
		HomeActivity home = (HomeActivity) runner.top();
		home.findViewById(R.id.llLocation).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof CityPickerActivity, 3000));
		Activity picker = runner.top();
		// Gives the picker 500 ms to finish its own startup before the search text is set.
		runner.run(500);
		((EditText) picker.findViewById(R.id.et_search)).setText("石家庄");
		ListView found = (ListView) picker.findViewById(R.id.listview_search_result);
		// Clicks position 0 of the search results, so the test relies on the typed name coming
		// first in that list.
		found.performItemClick(null, 0, 0);

		// The top activity must be the same HomeActivity instance, not a new one, and the dealer
		// text proves it reloaded for the new city.
		assertTrue(runner.until(() -> runner.top() == home && AppRunner.shows(home, "石家庄联兴汽车配件销售有限公司"), 10000));
		assertTrue(AppRunner.shows(home, "佳通舒适型轮胎"));
		home.findViewById(R.id.rbRecommendIgnition).performClick(); // a tab first opened after the switch
		assertTrue(runner.until(() -> AppRunner.shows(home, "NGK铱金火花塞"), 3000));
		// The old city's spark plug must be gone, so the tab kept no data from before the switch.
		assertFalse(AppRunner.shows(home, "博世双铂金火花塞"));
		assertEquals("130100", SPCityUtil.getCurrentCityIdString());
	}
}
