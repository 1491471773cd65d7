/*
 * Each test starts a logged-in mock server and wraps all of its routes so that every answered
 * request is counted. It then opens the balance screen. The test waits until the available money
 * is shown and exactly two requests have been answered. Tapping the withdraw button must then
 * start the cash-out screen, carrying that same amount as a double extra.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.garbedor.zgtxmall.module.mine.mycapital.balance.MyBalanceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import server.MallServer;

/** My balance shows the capital account's money; with a safe password and a card it is taken out. */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13800138000", "123456");
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	@Test
	public void theBalanceIsShownAndTakenOutOnItsOwnScreen() throws Exception {
		AtomicInteger answered = new AtomicInteger();
		// Each route is replaced by a wrapper that bumps the counter and then delegates to the
		// original route. This has to happen before the activity is built, or its first request
		// would go uncounted.
		server.routes.replaceAll((path, route) -> c -> {
			answered.incrementAndGet();
			return route.call(c);
		});
		MyBalanceActivity balance = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
		TextView money = (TextView) balance.findViewById(R.id.available_balance_money_tv);
		// The wait needs both the shown text and a count of exactly two, so the button is pressed
		// only after both of the screen's requests have been answered.
		await(() -> money.getText().toString().equals("1288.5") && answered.get() == 2);
		AccountMall.settle();
		balance.findViewById(R.id.get_balance_bt).performClick();
		// next() gives the intent the click started. The amount extra is compared to the shown
		// 1288.5 within 0.001, with 0 as the fallback if the extra is missing.
		Intent takeOut = next();
		assertEquals(BalanceEnchashmentActivity.class.getName(), takeOut.getComponent().getClassName());
		assertEquals(1288.5, takeOut.getDoubleExtra("redpackag_ablemoney", 0), 0.001);
	}
}
