/*
 * Builds the web screen with a page URL from the server as the Constants.URL extra, then checks
 * what the WebView loaded. A logged-in session is set up first so that the loaded URL carries a
 * tokenId query parameter.
 */
package com.garbedor.zgtxmall.module.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** An ad's or rule's web page opens in the web screen, with the logged-in user's token. */
@RunWith(RobolectricTestRunner.class)
public class ADActivityTest {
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
	public void loadsThePageItIsGiven() {
		String page = server.page("A11");
		ADActivity a = Robolectric.buildActivity(ADActivity.class, new Intent().putExtra(Constants.URL, page)).setup().get();
		WebView web = (WebView) a.findViewById(R.id.webView);
		// Only the prefix is compared because the token value depends on the login. The loaded URL
		// must be the given page immediately followed by ?tokenId=.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page + "?tokenId="));
		assertEquals(View.VISIBLE, web.getVisibility());
	}
}
