/*
 * Opens the home screen for an account through another test's helper and taps the purchase history
 * row. It waits for the empty notice of the initially selected month. It then sets the two wheels
 * of the date popup, confirms the choice, and checks one bill number, the month's done total and
 * the number of rows. No server handle is kept here, so tearDown only closes what the runner
 * opened.
 */
package com.garbedor.zgtxmall.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.widget.WheelView;
import com.garbedor.zgtxmall.module.address.AddressListActivityTest;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Mine → 购买记录: the service store's pay bills of the picked month, with the month's done total. */
@RunWith(RobolectricTestRunner.class)
public class PaybillHistoryActivityTest {
	@After
	public void tearDown() {
		AppRunner.closeAll();
	}


	@Test
	public void theBillsOfThePickedMonthAreListed() {
		AppRunner runner = new AppRunner();
		AddressListActivityTest.home(runner, "13800138000").findViewById(R.id.rl_buy_order_history).performClick();
		// Ten seconds are allowed because the screen must both open and receive its first, empty,
		// answer.
		assertTrue(runner.until(() -> runner.top() instanceof PaybillHistoryActivity && AppRunner.shows(runner.top(), "没有找到对应的买单记录"), 10000));
		Activity bills = runner.top();
		bills.findViewById(R.id.llDateFilter).performClick();
		// The picker is the application's latest PopupWindow. In its content, child 0 is the
		// button row and child 1 is the wheel row, with the year wheel first.
		PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Index 9 of the year wheel is the current year, and each earlier year is one index lower.
		// The expression therefore reaches the fixed year whatever the clock says, and month index
		// 3 is the fourth month.
		ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(1);
		((WheelView) wheels.getChildAt(0)).setCurrentItem(9 - (Calendar.getInstance().get(Calendar.YEAR) - 2024));
		((WheelView) wheels.getChildAt(1)).setCurrentItem(3); // April 2024
		((ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0)).getChildAt(1).performClick(); // 确定
		// Seeing a bill number means the picked month's data has replaced the empty list.
		assertTrue(runner.until(() -> AppRunner.shows(bills, "XS20240429110800"), 10000));
		assertTrue(AppRunner.shows(bills, "¥720.00")); // the done ones: 600 + 120
		ListView rows = ((PullToRefreshListView) bills.findViewById(R.id.listview_order)).getRefreshableView();
		// Three rows are listed while the total counts only two done bills, so one listed bill is
		// not done and is left out of the 720.
		assertEquals(3, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}
}
