/*
 * Logs the second account into the mock server, points the app at it and opens the home screen on
 * its mine tab. The tests drive the real screens by polling AppRunner's top activity and then read
 * back what the server stored. One test edits the company contact phone, the store phone and the
 * store's service types in turn, returning each time to the same company page. The other test
 * opens the QR code web page and calls its JavaScript bridge to reach the followers list.
 */
package com.garbedor.zgtxmall.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.homepage.ADActivity;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.garbedor.zgtxmall.module.mine.companyandservice.CompanyAndServiceStoreActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.EditContactActivity;
import com.garbedor.zgtxmall.module.mine.companyandservice.MyServiceStoreFollowerActivity;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MallServer;

/** The approved service store of 13911112222 from the mine tab: its contact phones and types, its QR code and followers. */
@RunWith(RobolectricTestRunner.class)
public class MyServiceStoreTest {
	private MallServer server;
	private AppRunner runner;
	private HomeActivity home;

	@Before
	public void openTheMineTab() throws Exception {
		server = AccountMall.startLoggedIn("13911112222", "abc123");
		runner = new AppRunner();
		server.pointApp();
		home = runner.mineTab();
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	/** Taps the mine tab's row until the screen opens (a first tap may only have the account's audit checked). */
	private Activity tap(int row, Class<? extends Activity> screen) {
		// A row is tapped once and the runner is advanced a second. If home is still on top, the
		// row is tapped again. The helper then waits up to three seconds for an activity of the
		// given class and fails the test otherwise.
		home.findViewById(row).performClick();
		runner.run(1000);
		if (runner.top() == home) home.findViewById(row).performClick();
		assertTrue(runner.until(() -> screen.isInstance(runner.top()), 3000));
		return runner.top();
	}

	private JsonObject shop() {
		// The shop is nested under the user's serviceStore object. If either object is absent,
		// getAsJsonObject returns null and the chained call throws.
		return server.find("users", "mobile", "13911112222").getAsJsonObject("serviceStore").getAsJsonObject("shop");
	}

	@Test
	public void theCompanyAndStoreContactPhonesAndTheStoreTypesAreChanged() {
		Activity store = tap(R.id.ivMyStore, CompanyAndServiceStoreActivity.class);
		// The phone field showing the account's mobile means the page has loaded before it is
		// tapped.
		assertTrue(runner.until(() -> "13911112222".equals(((TextView) store.findViewById(R.id.etPhone)).getText().toString()), 3000));
		store.findViewById(R.id.etPhone).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof EditContactActivity, 3000));
		((EditText) runner.top().findViewById(R.id.etOldPassword)).setText("0311-86029999");
		runner.top().findViewById(R.id.bt_CommitButton).performClick();
		// The edit screen reports success through the app's popup, and the test waits up to five
		// seconds for it.
		assertTrue(runner.until(() -> "修改成功".equals(AccountMall.popup()), 5000));
		// Back on the company page, read again from the server.
		assertTrue(runner.until(() -> runner.top() instanceof CompanyAndServiceStoreActivity && AppRunner.shows(runner.top(), "0311-86029999"), 5000));
		// The user record, found by account name, keeps its login mobile, so changing the company
		// contact phone must not touch it.
		assertEquals("13911112222", server.find("users", "account", "lianxing").get("mobile").getAsString());

		Activity page = runner.top();
		// This radio button switches the page to the store's details. The store phone starts out
		// equal to the account's mobile.
		page.findViewById(R.id.rbUseRedPocket).performClick();
		assertTrue(runner.until(() -> "13911112222".equals(((TextView) page.findViewById(R.id.tvServicePhone)).getText().toString()), 3000));
		page.findViewById(R.id.tvServicePhone).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof ServiceStoreEditContactActivity, 3000));
		((EditText) runner.top().findViewById(R.id.etOldPassword)).setText("1391111"); // a local number without its area code
		runner.top().findViewById(R.id.bt_CommitButton).performClick();
		// Identity with page shows the edit screen returned to the very same company page
		// instance, not a new one.
		assertTrue(runner.until(() -> runner.top() == page && "1391111".equals(((TextView) page.findViewById(R.id.tvServicePhone)).getText().toString()), 5000));
		// The short number is stored as given, with no area code added.
		assertEquals("1391111", shop().get("mobilePhone").getAsString());

		page.findViewById(R.id.tvServiceTypes).performClick();
		// The wait covers both the screen and all five types being listed, so the click below
		// lands on a loaded list.
		assertTrue(runner.until(() -> runner.top() instanceof RepairServiceStoreTypeActivity
				&& ((ListView) runner.top().findViewById(R.id.listViewMainProductsClassify)).getCount() == 5, 3000));
		ListView types = (ListView) runner.top().findViewById(R.id.listViewMainProductsClassify);
		types.performItemClick(null, 2, 0); // 洗车
		// The button is looked up inside the ListView itself, so it must be one of the list's own
		// child views, such as a footer.
		types.findViewById(R.id.complete_bt).performClick();
		// The new type is appended last, joined to the existing ones with the Chinese enumeration
		// comma.
		assertTrue(runner.until(() -> runner.top() == page && "保养、维修、洗车".equals(((TextView) page.findViewById(R.id.tvServiceTypes)).getText().toString()), 5000));
		assertEquals("修改服务类型成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theQrCodePageLeadsToTheStoresFollowers() throws Exception {
		// The QR code row opens the web page activity. Its url extra must equal the server's image
		// path for the account name.
		home.findViewById(R.id.rl_service_store_qrcode).performClick();
		assertTrue(runner.until(() -> runner.top() instanceof ADActivity, 3000));
		assertEquals(server.img("qrcode/lianxing"), runner.top().getIntent().getStringExtra("url"));
		// The page's button to the followers calls the page's JS bridge.
		Object bridge = org.robolectric.Shadows.shadowOf((android.webkit.WebView) runner.top().findViewById(R.id.webView)).getJavascriptInterface("myObj");
		bridge.getClass().getMethod("goFollowForLoveWalker").invoke(bridge);
		assertTrue(runner.until(() -> runner.top() instanceof MyServiceStoreFollowerActivity, 3000));
		ListView list = ((PullToRefreshListView) runner.top().findViewById(R.id.pf_inquiryfragment)).getRefreshableView();
		// Exactly two follower names must appear and a third name must not.
		assertTrue(runner.until(() -> AppRunner.shows(runner.top(), "刘先生") && AppRunner.shows(runner.top(), "张师傅"), 5000));
		assertTrue(!AppRunner.shows(runner.top(), "陈女士"));
		// Header and footer views are subtracted so that only follower rows are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
