/*
 * Logs in and attaches a paid service-store object to the user record in the server. Both tests
 * then read that same JsonObject directly, so their checks depend on the server updating the
 * object added here. The first test lets the address screen offer the company address and saves it
 * into the store. The second test opens a refused application from the mine tab, adds two album
 * photos to it and resubmits it for review.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.garbedor.zgtxmall.module.mine.companyandservice.ServiceStoreEditAddressActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.MallServer;

/** A paid service store gets its address, and a refused application is made again. */
@RunWith(RobolectricTestRunner.class)
public class ServiceStoreApplyTest {
	private MallServer server;
	private JsonObject store;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13800138000", "123456");
		store = new JsonObject();
		store.addProperty("paid", true); // the payment itself is the payment stand-ins' (never paid there)
		// The store object is attached to the user found by mobile, so every later request for
		// this account sees it.
		server.find("users", "mobile", "13800138000").add("serviceStore", store);
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	@Test
	public void theCompanyAddressIsOfferedAndSavedForTheStore() throws Exception {
		ServiceStoreEditAddressActivity edit = Robolectric.buildActivity(ServiceStoreEditAddressActivity.class).setup().get();
		TextView detail = (TextView) edit.findViewById(R.id.tvLocateDetailAddress);
		// Detail text appearing means the company address has arrived and filled the screen.
		await(() -> detail.getText().length() > 0);
		assertEquals("北京市 北京市 朝阳区", ((TextView) edit.findViewById(R.id.tvSelectLocationResult)).getText().toString());
		edit.findViewById(R.id.tvSubmit).performClick();
		// Submitting moves on to the application screen, and the chosen address lands in the
		// store's address object.
		assertEquals(ApplyServiceStoreActivity.class.getName(), next().getComponent().getClassName());
		assertEquals("建国路88号院3号楼底商", store.getAsJsonObject("address").get("detailAddress").getAsString());
	}

	/** From the launcher: mine, 我的服务店 opens the refused application; two album photos join it and it goes to review. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aRefusedApplicationComesBackFilledInAndGoesToReviewAgain() throws Exception {
		// This builds a refused shop: authStatus "2" with a reason, one public photo, service
		// hours, one type and one brand. Its validity end is 100 days from now (86,400,000 ms ×
		// 100), so it stays valid whenever the test runs.
		store.add("shop", JsonParser.parseString("{\"publicPhotos1\":\"wx1.jpg\",\"serviceStartTime\":\"09:00\",\"serviceEndTime\":\"17:30\","
				+ "\"serviceTypeIds\":[\"T1\"],\"carMasterBrandIds\":[\"B02\"],\"mobilePhone\":\"13800138000\",\"authStatus\":\"2\","
				+ "\"authFailReason\":\"照片不清晰\",\"validStartTime\":0,\"validEndTime\":" + (System.currentTimeMillis() + 86_400_000L * 100) + "}"));
		AppRunner runner = new AppRunner();
		server.pointApp();
		// The album is prepared with two photos before the home screen opens; pickTwoPhotos below
		// takes them.
		AppRunner.album(2);
		HomeActivity home = runner.mineTab();
		home.findViewById(R.id.rl_service_store).performClick();
		runner.run(1000);
		if (runner.top() == home) home.findViewById(R.id.rl_service_store).performClick(); // a first tap may only have the account's audit checked
		assertTrue(runner.until(() -> runner.top() instanceof ApplyServiceStoreActivity, 3000));
		ApplyServiceStoreActivity apply = (ApplyServiceStoreActivity) runner.top();
		TextView reason = (TextView) apply.findViewById(R.id.tvFailReason);
		GridView photos = (GridView) apply.findViewById(R.id.gvServiceStorePhotos);
		// The wait covers the refusal reason, the main products grid's adapter and a photo grid
		// count of two, so every field has been filled from the shop before it is checked.
		assertTrue(runner.until(() -> reason.getText().length() > 0 && ((GridView) apply.findViewById(R.id.gvMainProducts)).getAdapter() != null && photos.getCount() == 2, 5000));
		assertEquals("审核未通过：照片不清晰", reason.getText().toString());
		assertEquals("09:00-17:30", ((TextView) apply.findViewById(R.id.tvServiceTime)).getText().toString());
		// The grid's second child is the tile tapped to pick photos. After picking, its count goes
		// from 2 to 4.
		runner.pickTwoPhotos(photos.getChildAt(1));
		assertTrue(runner.until(() -> runner.top() == apply && photos.getCount() == 4, 3000));
		((EditText) apply.findViewById(R.id.etPhone)).setText("13911112222");
		// Each try clicks submit and advances the runner 300 ms. The loop ends once the result
		// screen is on top, or fails after ten seconds.
		assertTrue(runner.until(() -> {
			apply.findViewById(R.id.tvSubmit).performClick(); // refused ("请等待图片上传完成") until the photos are up
			runner.run(300);
			return runner.top() instanceof ServiceStoreApplyResultActivity;
		}, 10000));
		JsonObject shop = store.getAsJsonObject("shop");
		// Resubmitting resets the status from "2" to "0", and the new phone replaces the old one.
		assertEquals("0", shop.get("authStatus").getAsString());
		assertEquals("13911112222", shop.get("mobilePhone").getAsString());
		// The existing photo keeps its slot, and a picked photo fills publicPhotos3. The brand
		// list goes back unchanged as a JSON array.
		assertEquals("wx1.jpg", shop.get("publicPhotos1").getAsString());
		assertTrue(shop.get("publicPhotos3").getAsString().endsWith(".jpg"));
		assertEquals("[\"B02\"]", shop.get("carMasterBrandIds").toString());
	}
}
