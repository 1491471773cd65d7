/*
 * Drives company registration for a user already logged in on the test server. Once the main
 * product types load, the company name and location on file are filled in. The test then picks a
 * service station from a dialog, types the legal person and ID card, feeds three photos in as
 * activity results and ticks one type. A bad ID card number is refused by a toast. The corrected
 * one moves on to the information screen, and the server's user record then holds the company data
 * and an audit status. A second test checks the ID card validator on its own.
 */
package com.garbedor.zgtxmall.module.login;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import server.MallServer;

/** A repair shop hands in its company data for audit; the data on file is filled in first. */
@RunWith(RobolectricTestRunner.class)
public class CompanyRegisterTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server with this user logged in, which is where the prefilled
		// name and location come from.
		server = AccountMall.startLoggedIn("13911112222", "abc123");
	}

	@After
	public void tearDown() {
		// Closes the app's activities and the shared dialog before stopping the server, so nothing
		// carries over into the next test.
		AccountMall.stop(server);
	}

	/**
	 * Acts as the photo picker: a generated PNG is registered with the shadow content resolver
	 * under a per-slot content URI. That URI is then handed to the activity with the slot as
	 * request code, as a picker's result would be.
	 */
	private static void photo(CompanyRegisterActivity a, int slot) throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A blank 40 by 30 image, written as PNG, gives the activity a real image stream to read
		// from the URI.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://photos/" + slot);
		shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
		a.onActivityResult(slot, Activity.RESULT_OK, new Intent().setData(uri));
	}

	@Test
	public void theCompletedFormGoesToAuditWithPhotosStationAndTypes() throws Exception {
		CompanyRegisterActivity a = Robolectric.buildActivity(CompanyRegisterActivity.class).setup().get();
		final GridView types = (GridView) a.findViewById(R.id.gvMainProducts);
		// The types grid gets its adapter only after the server's reply is handled, so the
		// prefilled fields are checked after this wait.
		await(() -> types.getAdapter() != null);
		assertEquals("石家庄联兴快修店", ((EditText) a.findViewById(R.id.etEditCompanyName)).getText().toString());
		assertEquals("河北省 石家庄市 长安区", ((TextView) a.findViewById(R.id.tvSelectLocationResult)).getText().toString());

		// Keeps the current latest dialog so the wait below can tell when the station list opens a
		// new one.
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(R.id.rlSelectServiceStation).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// Picks the first station; its code is what the server later stores as serviceStation.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("长安联兴服务站", ((TextView) a.findViewById(R.id.tvSelectServiceStationResult)).getText().toString());
		((EditText) a.findViewById(R.id.etLegalPerson)).setText("李志强");
		((EditText) a.findViewById(R.id.etIdCard)).setText("110105194912310021");
		for (int slot = 1; slot <= 3; slot++) {
			photo(a, slot);
		}
		// Ticks the third type (position 2) by clicking its label; the server stores it as "3".
		types.getAdapter().getView(2, null, types).findViewById(R.id.tv_sorted).performClick();
		a.findViewById(R.id.tvSubmit).performClick();
		// This 18-digit number has a wrong check character, so the submit stops at the toast and
		// no activity starts.
		assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());

		((EditText) a.findViewById(R.id.etIdCard)).setText("11010519491231002x");
		a.findViewById(R.id.tvSubmit).performClick();
		// next() waits for the started intent, and open() fails unless that intent names the
		// information screen.
		open(next(), InforMationActivity.class);
		JsonObject company = server.find("users", "mobile", "13911112222").getAsJsonObject("company");
		assertEquals("11010519491231002X", company.get("idCard").getAsString());
		assertEquals("3", company.get("serviceTypeSelected").getAsString());
		assertEquals("ST03", company.get("serviceStation").getAsString());
		assertEquals("1", server.find("users", "mobile", "13911112222").get("authStatus").getAsString());
	}

	@Test
	public void idCardNumbersNeedTheirDateAndCheckCharacter() {
		// 18-character numbers with a valid check character pass, including one ending in X, and
		// so does a 15-digit number.
		assertTrue(CompanyRegisterActivity.isIdCardNum("11010519491231002X"));
		assertTrue(CompanyRegisterActivity.isIdCardNum("440524188001010014"));
		assertTrue(CompanyRegisterActivity.isIdCardNum("110105491231002"));
		// Rejected: a wrong check character, month 13, 17 characters, and null.
		assertFalse(CompanyRegisterActivity.isIdCardNum("110105194912310021"));
		assertFalse(CompanyRegisterActivity.isIdCardNum("110105194913310028"));
		assertFalse(CompanyRegisterActivity.isIdCardNum("11010519491231002"));
		assertFalse(CompanyRegisterActivity.isIdCardNum(null));
	}
}

