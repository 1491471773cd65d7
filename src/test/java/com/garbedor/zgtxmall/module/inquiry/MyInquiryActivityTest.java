package com.garbedor.zgtxmall.module.inquiry;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MallServer;

/** My inquiries: the list by state, an inquiry's quotes, and ending an inquiry. */
@RunWith(RobolectricTestRunner.class)
public class MyInquiryActivityTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = OrdersTestMall.startLoggedIn("13800138000");
	}

	@After
	public void tearDown() {
		OrdersTestMall.stop(server);
	}

	/** The visible view of that id whose texts contain the given text, or null. */
	static View row(View v, int id, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v.getId() == id && String.join("|", AppRunner.texts(v)).contains(text)) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = row(((ViewGroup) v).getChildAt(i), id, text);
				if (r != null) return r;
			}
		}
		return null;
	}

	static <T extends Activity> T next(Class<T> type) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	@Test
	public void theListShowsTheInquiriesAndOneOpensOnItsQuotes() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInquiryActivity.class).putExtra("tabType", 0);
		MyInquiryActivity list = Robolectric.buildActivity(MyInquiryActivity.class, intent).setup().get();
		View decor = list.getWindow().getDecorView();
		await(() -> row(decor, R.id.llItemClick, "本田 雅阁") != null && AppRunner.shows(list, "别克 英朗"));
		assertEquals("2", ((android.widget.TextView) list.findViewById(R.id.tvNoInquiry)).getText().toString());
		View honda = row(decor, R.id.llItemClick, "本田 雅阁");
		assertTrue(AppRunner.texts(honda).contains("已报价"));
		honda.performClick();

		QuoteOrderActivity quotes = next(QuoteOrderActivity.class);
		await(() -> AppRunner.shows(quotes, "联兴汽配") && AppRunner.shows(quotes, "博远汽配旗舰店"));
		assertTrue(AppRunner.shows(quotes, "NGK铱金火花塞"));
		assertTrue(AppRunner.shows(quotes, "博世双铂金火花塞"));
	}
}
