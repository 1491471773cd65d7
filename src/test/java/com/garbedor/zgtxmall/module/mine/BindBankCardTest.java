/*
 * Binds a bank card for a logged-in user who has none, screen by screen. From the empty card
 * screen a phone check asks for a code sent to the user's own mobile. A wrong code gets a toast,
 * and the issued one moves on to card number and holder, then to the bank screen. There the bank
 * name is set directly, province and city come back as picker results, and the branch is typed.
 * The complete screen opens, the server's fund account holds the card, and no SMS code is left
 * stored.
 */
package com.garbedor.zgtxmall.module.mine;

import static com.garbedor.zgtxmall.module.login.AccountMall.await;
import static com.garbedor.zgtxmall.module.login.AccountMall.code;
import static com.garbedor.zgtxmall.module.login.AccountMall.next;
import static com.garbedor.zgtxmall.module.login.AccountMall.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.entity.CityEntity;
import com.garbedor.zgtxmall.entity.ProvinceEntity;
import com.garbedor.zgtxmall.module.login.AccountMall;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.MallServer;

/** A user without a card binds one: the code sent to the own mobile, the holder, then the bank. */
@RunWith(RobolectricTestRunner.class)
public class BindBankCardTest {
	private MallServer server;

	@Before
	public void setUp() throws Exception {
		server = AccountMall.startLoggedIn("13911112222", "abc123");
	}

	@After
	public void tearDown() {
		AccountMall.stop(server);
	}

	@Test
	public void theCodeFromTheOwnMobileLetsTheCardBeBound() throws Exception {
		NoBindBankCardActivity none = Robolectric.buildActivity(NoBindBankCardActivity.class).setup().get();
		none.findViewById(R.id.bind_bankcard_bt).performClick();
		BindBankForIdentifyPhoneActivity phone = open(next(), BindBankForIdentifyPhoneActivity.class);
		phone.findViewById(R.id.Timer_Button).performClick();
		// code() waits until the server has stored a bank code for this mobile.
		String sent = code(server, "bank", "13911112222");
		((EditText) phone.findViewById(R.id.verify_number)).setText(sent.equals("000000") ? "000001" : "000000");
		// The typed code is one not issued: 000001 if the real one is 000000, else 000000.
		phone.findViewById(R.id.bind_bankcard_bt).performClick();
		// This error comes as a toast, not the popup, so the toast is awaited.
		await(() -> "短信验证码错误，请重新填写".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) phone.findViewById(R.id.verify_number)).setText(sent);
		phone.findViewById(R.id.bind_bankcard_bt).performClick();

		BindBankCardUserInfoActivity user = open(next(), BindBankCardUserInfoActivity.class);
		((EditText) user.findViewById(R.id.bank_card_number_et)).setText("6217000010002233445");
		((EditText) user.findViewById(R.id.bank_card_user_et)).setText("李志强");
		user.findViewById(R.id.next_bt).performClick();

		BindBankCardBankInfoActivity bank = open(next(), BindBankCardBankInfoActivity.class);
		// Waits for the activity's bankListResponse field, so the bank list reply is handled
		// before the fields are filled.
		await(() -> ReflectionHelpers.getField(bank, "bankListResponse") != null);
		((TextView) bank.findViewById(R.id.deposit_bank_tv)).setText("中国建设银行");
		// The click starts the province picker; next() takes its intent and receiveResult answers
		// it with the chosen province under ItemData.
		bank.findViewById(R.id.rl_deposit_province).performClick();
		ProvinceEntity hebei = new ProvinceEntity();
		hebei.setId("130000");
		hebei.setName("河北省");
		shadowOf(bank).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("ItemData", hebei));
		// The city comes back the same way; its id 130100 is what the server stores as cityId.
		bank.findViewById(R.id.rl_deposit_city).performClick();
		shadowOf(bank).receiveResult(next(), Activity.RESULT_OK,
				new Intent().putExtra("ItemData", (java.io.Serializable) new CityEntity("石家庄市", null, "130100")));
		((EditText) bank.findViewById(R.id.bank_branch_et)).setText("裕华路支行");
		bank.findViewById(R.id.next_bt).performClick();

		open(next(), BindBankCardCompleteActivity.class);
		JsonObject card = server.find("fundAccounts", "mobile", "13911112222").getAsJsonObject("bank");
		assertEquals("6217000010002233445", card.get("card").getAsString());
		assertEquals("中国建设银行", card.get("name").getAsString());
		assertEquals("李志强 130100 裕华路支行", card.get("ownerName").getAsString() + " " + card.get("cityId").getAsString() + " "
				+ card.get("accountBranch").getAsString());
		// Once the card is bound, the server's SMS code store is empty.
		assertEquals(0, server.db.getAsJsonObject("smsCodes").size());
	}
}
