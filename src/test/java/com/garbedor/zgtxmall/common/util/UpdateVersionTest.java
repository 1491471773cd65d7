package com.garbedor.zgtxmall.common.util;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.module.OrdersTestMall;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MallServer;

/** Checking for a newer app version against the server's version file. */
@RunWith(RobolectricTestRunner.class)
public class UpdateVersionTest {
	private MallServer server;

	@After
	public void tearDown() {
		// Runs even when the test fails, so the server does not outlive the test.
		OrdersTestMall.stop(server);
	}

	@Test
	public void theServersVersionIsThisOneSoThereIsNothingToUpdate() throws Exception {
		server = MallServer.start().pointApp();
		Constants.downLoadVersionPath = server.baseUrl() + "app/android/version.json";
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The check completes asynchronously, so the test polls the alert's content text with
		// await instead of asserting at once.
		new UpdateVersion(activity, UpdateVersion.mineClick, null);
		await(() -> CenterAlertViewUtil.getParentView() != null && "当前已是最新版本".equals(
				((TextView) CenterAlertViewUtil.getParentView().findViewById(R.id.tvPopContent)).getText().toString()));
		assertEquals("1", UpdateVersion.UpdateInfo.versionCode);
		assertTrue(UpdateVersion.UpdateInfo.apkUrl.startsWith(server.baseUrl()));
	}
}
