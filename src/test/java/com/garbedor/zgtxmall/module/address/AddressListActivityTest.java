/*
 * Runs the mine tab's address pages through AppRunner against the logged-in user's server data. It
 * adds an address through the edit screen and the region picker, edits another's detail, makes the
 * new one the default and deletes a third, checking the list after each step. home and row are
 * public static so other screen tests reuse them.
 */
package com.garbedor.zgtxmall.module.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.Collectors;

/** Mine → 地址管理: the user's addresses listed, one added, one edited, one made the default and one deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {
	@After
	public void tearDown() {
		// AppRunner's activities are closed after each test, so none carry over into the next.
		AppRunner.closeAll();
	}

	/** Starts the app from the launcher with the user of the mobile logged in and shows the mine tab. */
	public static HomeActivity home(AppRunner runner, String mobile) {
		// Logs in before launch, so the app starts with the stored token and goes to HomeActivity.
		OrdersTestMall.logIn(AppRunner.server(), mobile);
		runner.launch();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity, 10000));
		HomeActivity home = (HomeActivity) runner.top();
		home.findViewById(R.id.rlMe).performClick();
		// A second of runner time lets the mine tab load before callers tap into it.
		runner.run(1000);
		return home;
	}

	/** The list row that shows the text. */
	public static View row(Activity list, String text) {
		// Only rows currently laid out are searched, since getChildCount covers only visible
		// children; a row scrolled out of view fails the search.
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lvAddressList)).getRefreshableView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (AppRunner.texts(rows.getChildAt(i)).toString().contains(text)) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	@Test
	public void addressesAreAddedMadeDefaultAndDeleted() {
		AppRunner runner = new AppRunner();
		home(runner, "13800138000").findViewById(R.id.rlAdrees).performClick();
		// Waiting for an existing address's text ensures the list has loaded from the server
		// before the add button is pressed.
		assertTrue(runner.until(() -> runner.top() instanceof AddressListActivity && AppRunner.shows(runner.top(), "中关村大街27号"), 10000));
		Activity list = runner.top();
		list.findViewById(R.id.tvAddAddress).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof AddressEditActivity, 3000));
		Activity edit = runner.top();
		((EditText) edit.findViewById(R.id.etConsignee)).setText("赵六");
		((EditText) edit.findViewById(R.id.etPhone)).setText("13700001111");
		((EditText) edit.findViewById(R.id.etDetailAddress)).setText("东四大街9号");
		edit.findViewById(R.id.rlSelectAddress).performClick();
		// Confirming the picker's default region is what makes the saved line start with the
		// Beijing region.
		edit.findViewById(R.id.tvFormsFinish).performClick();
		edit.findViewById(R.id.tvSave).performClick();
		// The save returns to the same list activity, which must reload and show region and detail
		// joined by spaces.
		assertTrue(runner.until(() -> runner.top() == list && AppRunner.shows(list, "北京市 北京市 东城区 东四大街9号"), 10000));

		// Editing only the detail leaves the stored region unchanged, as the expected Chaoyang
		// line shows.
		row(list, "王建国").findViewById(R.id.tvEdit).performClick(); // its region stays as it is
		assertTrue(runner.until(() -> runner.top() instanceof AddressEditActivity, 3000));
		((EditText) runner.top().findViewById(R.id.etDetailAddress)).setText("建国路89号");
		runner.top().findViewById(R.id.tvSave).performClick();
		assertTrue(runner.until(() -> runner.top() == list && AppRunner.shows(list, "北京市 北京市 朝阳区 建国路89号"), 10000));

		// The select mark makes a row the default; the wait ends once that row's default label is
		// shown.
		row(list, "赵六").findViewById(R.id.ivAddressSelect).performClick();
		assertTrue(runner.until(() -> row(list, "赵六").findViewById(R.id.tvDefault).isShown(), 5000));
		row(list, "王建军").findViewById(R.id.tvDelete).performClick();
		// Delete asks for confirmation in CenterAlertViewUtil's shared dialog, reached through its
		// static parent view.
		CenterAlertViewUtil.getParentView().findViewById(R.id.tvYes).performClick();
		assertTrue(runner.until(() -> !AppRunner.shows(list, "王建军"), 5000));
		// Three more seconds let the list finish reloading before its final order is read.
		runner.run(3000);
		// as the server keeps them: the new one is the default
		assertEquals("[赵六, 王建国]", AppRunner.texts(list).stream().filter(t -> t.equals("赵六") || t.equals("王建国")).collect(Collectors.toList()).toString());
	}
}
