package com.garbedor.zgtxmall.module.login.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the launcher's splash, then the home screen with the home page's data from the server. */
@RunWith(RobolectricTestRunner.class)
public class StartAPPActivityTest {
	@After
	public void tearDown() {
		AppRunner.closeAll();
	}


	/** Banners (two for a logged-out user) and the recommended goods of the home city's stores. */
	static boolean showsHomeData(Activity home) {
		View banner = home.findViewById(R.id.fmBanner);
		ViewPager pager = (ViewPager) home.findViewById(R.id.cycle_viewpager);
		// The pager's adapter counts two pages more than the two banners.
		return banner != null && banner.isShown() && pager != null && pager.getAdapter() != null
				&& pager.getAdapter().getCount() == 2 + 2 && AppRunner.shows(home, "米其林浩悦轮胎");
	}

	/** Back on the splash leaves the app: no home page opens after it. */
	@Test
	public void backOnTheSplashOpensNothing() {
		AppRunner runner = new AppRunner();
		// Back is pressed on the splash at once, before it moves on.
		runner.launch().onBackPressed();
		// 3 s is past the splash's 1.5 s, so a home screen would have opened by then.
		runner.run(3000);
		assertNull(runner.find(HomeActivity.class));
	}

	@Test
	public void launcherGoesFromTheSplashToTheHomePage() {
		AppRunner runner = new AppRunner();
		Activity splash = runner.launch();
		assertTrue(splash instanceof StartAPPActivity);
		// 1 s is within the splash's 1.5 s, so the splash must still be on top.
		runner.run(1000);
		assertSame("the splash stays 1.5 s", splash, runner.top());

		// The device's location (北京, the location stand-in's default) becomes the home city; the
		// gold suppliers' row, loaded by a request of its own, shows 北京's.
		assertTrue(runner.until(() -> runner.find(HomeActivity.class) != null && showsHomeData(runner.find(HomeActivity.class))
				&& AppRunner.shows(runner.find(HomeActivity.class), "北京")
				&& AppRunner.shows(runner.find(HomeActivity.class), "北京博远汽车配件有限公司"), 15000));
		// The splash finishes itself once the home screen is open.
		assertTrue(splash.isFinishing());
		assertTrue(runner.top() instanceof HomeActivity);
		HomeActivity home = runner.find(HomeActivity.class);
		// With banners in the pager, the single banner image stays hidden.
		assertEquals(View.GONE, home.findViewById(R.id.ivBanner).getVisibility());
	}
}
