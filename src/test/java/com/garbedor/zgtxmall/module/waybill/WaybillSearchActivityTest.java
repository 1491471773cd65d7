/*
 * Robolectric tests of looking a waybill up, run against a local MallServer that each test starts
 * logged in and stops afterwards. A number typed on the search screen goes, through the confirm
 * button, into the Intent that opens the detail screen and into the search history kept in shared
 * preferences. The detail screen then loads the log from the server after setup returns, so the
 * tests poll with await before asserting on it.
 */
package com.garbedor.zgtxmall.module.waybill;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** Looking a waybill up by its number and reading its log. */
@RunWith(RobolectricTestRunner.class)
public class WaybillSearchActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, started logged in so that the screens' requests are
		// answered by it.
		server = OrdersTestMall.startLoggedIn("13800138000");
	}

	@After
	public void tearDown() {
		OrdersTestMall.stop(server);
	}

	@Test
	public void aNumberOpensItsLogNewestFirst() throws Exception {
		// The typed number has spaces inside and around it, and the assertions below expect them
		// all removed: " YD2405 2000 0066 " becomes YD240520000066, 14 characters.
		WaybillSearchActivity search = Robolectric.buildActivity(WaybillSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText(" YD2405 2000 0066 ");
		// Under Robolectric the click starts no real activity; the Intent is only recorded, and
		// getNextStartedActivity hands it back.
		search.findViewById(R.id.tvSearchConfirm).performClick();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals("YD240520000066", detail.getStringExtra("wayBillNo"));
		// The history is stored as a JSON array string, holding only this number because
		// Robolectric gives each test empty preferences.
		assertEquals("[\"YD240520000066\"]", SharedPreferencesUtil.getStringValue(search, Constants.spXmlName, Constants.spWayBillHistory));

		// The detail screen is built from the recorded Intent, so it receives the cleaned number
		// as its wayBillNo extra.
		WaybillDetailActivity d = Robolectric.buildActivity(WaybillDetailActivity.class, detail).setup().get();
		final LinearLayout log = (LinearLayout) d.findViewById(R.id.llDataList);
		// The log arrives from the server after setup, so the test waits until the list has rows
		// before counting them.
		await(() -> log.getChildCount() > 0);
		assertEquals("YD240520000066", ((TextView) d.findViewById(R.id.tvNumber)).getText().toString());
		assertEquals(3, log.getChildCount()); // two entries and the closing line
		// Row 0 must hold the signing, the latest event, which is what newest first means here.
		assertEquals("已签收，签收人：李志强", ((TextView) log.getChildAt(0).findViewById(R.id.tvDetails)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.rlExpress).getVisibility()); // no driver on this waybill
	}

	@Test
	public void anUnknownNumberHasNoLogAndAShortOneIsRefused() throws Exception {
		// The detail screen is opened directly with a number the server has no log for. The
		// empty-state view becomes visible only after the server answers, hence the await.
		WaybillDetailActivity d = Robolectric.buildActivity(WaybillDetailActivity.class,
				new Intent().putExtra("wayBillNo", "YD000000000000")).setup().get();
		await(() -> d.findViewById(R.id.tvNoDetail).getVisibility() == View.VISIBLE);

		WaybillSearchActivity search = Robolectric.buildActivity(WaybillSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.et_search)).setText("YD12");
		search.findViewById(R.id.tvSearchConfirm).performClick();
		// YD12 has 4 characters, below the 12 the rule needs, so no Intent is recorded and the
		// refusal appears in the centred popup instead.
		assertNull(shadowOf(search).getNextStartedActivity());
		assertEquals("单号只能为12至14位数字或字母",
				((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).getText().toString());
	}
}
