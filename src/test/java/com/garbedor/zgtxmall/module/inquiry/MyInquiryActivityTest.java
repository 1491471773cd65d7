package com.garbedor.zgtxmall.module.inquiry;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.garbedor.zgtxmall.AppRunner;
import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.adapter.InquiryAdapter;
import com.garbedor.zgtxmall.common.util.CenterAlertViewUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.ImageItem;
import com.garbedor.zgtxmall.module.homepage.HomeActivity;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.inquiry.quate.MakeInquiryCoverActivity;
import com.garbedor.zgtxmall.module.inquiry.quate.QuoteOrderActivity;
import com.garbedor.zgtxmall.network.javabean.InquiryList;
import com.garbedor.zgtxmall.network.javabean.InquiryOrderConfirm;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.MallServer;

/** My inquiries: the list by state, an inquiry's quotes and buying from one, ending an inquiry, making a new one. */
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

	/** The inquiry list's adapter shown in the window (the list of the page on screen). */
	static InquiryAdapter adapter(View v) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof ListView) {
			ListAdapter a = ((ListView) v).getAdapter();
			if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			if (a instanceof InquiryAdapter) return (InquiryAdapter) a;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				InquiryAdapter r = adapter(((ViewGroup) v).getChildAt(i));
				if (r != null) return r;
			}
		}
		return null;
	}

	/** The row of that inquiry as the list binds it. */
	static View row(View decor, String inquiryId) {
		InquiryAdapter a = adapter(decor);
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (inquiryId.equals(((InquiryList.MyEnquiry) a.getItem(i)).inquiryId)) return a.getView(i, null, (ViewGroup) decor);
		}
		return null;
	}

	/** The row the list shows with that text. */
	static View shown(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRunner.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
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
		await(() -> row(decor, "I0104") != null);
		assertEquals("2", ((android.widget.TextView) list.findViewById(R.id.tvNoInquiry)).getText().toString());
		assertEquals(4, adapter(decor).getCount());
		assertTrue(AppRunner.texts(row(decor, "I0104")).contains("已结束"));
		View honda = row(decor, "I0103");
		assertTrue(AppRunner.texts(honda).containsAll(java.util.Arrays.asList("本田 雅阁 2.0L 2017款", "已报价", "北京市 和 石家庄市", "2家")));
		honda.findViewById(R.id.llItemClick).performClick();

		QuoteOrderActivity quotes = next(QuoteOrderActivity.class);
		ExpandableListView quoteList = ((PullToRefreshExpandableListView) quotes.findViewById(R.id.pflistview_salleroffer)).getRefreshableView();
		await(() -> quoteList.getExpandableListAdapter() != null && quoteList.getExpandableListAdapter().getGroupCount() == 2);
		await(() -> CollectGoodAndStoreActivityTest.lists(quotes, "联兴汽配") && CollectGoodAndStoreActivityTest.lists(quotes, "博远汽配旗舰店")
				&& CollectGoodAndStoreActivityTest.lists(quotes, "NGK铱金火花塞"));
		View ngk = shown(quoteList, "NGK铱金火花塞");

		// Buying a quoted line of each store opens the order confirmation of their goods.
		ngk.findViewById(R.id.iv_checked).performClick();
		quoteList.setSelectedGroup(1); // the second store's line is below the fold
		await(() -> CollectGoodAndStoreActivityTest.lists(quotes, "博世双铂金火花塞"));
		shown(quoteList, "博世双铂金火花塞").findViewById(R.id.iv_checked).performClick();
		server.find("addresses", "id", "A01").addProperty("districtId", "0"); // the default address's city has no districts
		quotes.findViewById(R.id.bt_buy).performClick();
		OrdersTestMall.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(InquiryOrderDetailActivity.class.getName(), confirm.getComponent().getClassName());
		InquiryOrderConfirm order = (InquiryOrderConfirm) confirm.getSerializableExtra("InquiryOrderConfirm");
		assertEquals("153.00", order.totalPrice);
		assertEquals("联兴汽配", order.quoteList.get(0).storeName);

		// Submitted, the order waits for payment, and the orders tab opens on 待付款.
		InquiryOrderDetailActivity detail = Robolectric.buildActivity(InquiryOrderDetailActivity.class, confirm).setup().get();
		int orders = server.db.getAsJsonArray("orders").size();
		await(() -> AppRunner.shows(detail, "王建国"));
		assertTrue(AppRunner.texts(detail).containsAll(java.util.Arrays.asList("不开发票", "普通发票", "提交订单")));
		assertFalse(detail.findViewById(R.id.rb_specialInvoice).isShown()); // 联兴 issues no special VAT invoice, though 博远 does
		// The invoice choices are one group: a tap unchecks the other, and the last one picked is sent.
		RadioButton none = (RadioButton) detail.findViewById(R.id.rb_noInvoice), normal = (RadioButton) detail.findViewById(R.id.rb_normalInvoice);
		normal.performClick();
		assertFalse(none.isChecked());
		none.performClick();
		assertFalse(normal.isChecked());
		detail.findViewById(R.id.bt_confirm).performClick();
		await(() -> server.db.getAsJsonArray("orders").size() == orders + 2);
		assertEquals(2, server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().get("status").getAsInt());
		assertEquals(-1, server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().get("invoiceType").getAsInt());
		assertEquals("[\"北京市\",\"北京市\"]", server.db.getAsJsonArray("orders").get(orders).getAsJsonObject().getAsJsonObject("receiver").get("areaNames").toString());
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, Constants.orderFragment);
	}

	@Test
	public void theEndedTabListsTheEndedInquiries() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInquiryActivity.class).putExtra("tabType", 3);
		MyInquiryActivity list = Robolectric.buildActivity(MyInquiryActivity.class, intent).setup().get();
		assertTrue(((RadioButton) list.findViewById(R.id.rbEndInquiry)).isChecked());
		View decor = list.getWindow().getDecorView();
		await(() -> row(decor, "I0104") != null);
		assertEquals(1, adapter(decor).getCount());
	}

	@Test
	public void anOpenInquiryIsEndedWithAReason() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInquiryActivity.class).putExtra("tabType", 1);
		MyInquiryActivity list = Robolectric.buildActivity(MyInquiryActivity.class, intent).setup().get();
		View decor = list.getWindow().getDecorView();
		await(() -> row(decor, "I0101") != null);
		assertEquals(2, adapter(decor).getCount());
		row(decor, "I0101").findViewById(R.id.tv_endinquiry).performClick();
		View dialog = CenterAlertViewUtil.getParentView();
		((RadioButton) dialog.findViewById(R.id.cbUnNeed)).setChecked(true);
		dialog.findViewById(R.id.tvSubmit).performClick();
		await(() -> "sealed".equals(server.find("inquiries", "id", "I0101").get("status").getAsString()));
		await(() -> adapter(decor) != null && adapter(decor).getCount() == 1);
	}

	/** A part name typed in the inquiry form (MakeEnquiryActivity, as the inquiry screen opens it, the first time through its guide) gets the server's suggestions. */
	@Test
	public void aPartNameTypedInTheInquiryGetsSuggestions() throws Exception {
		new android.app.Instrumentation().setInTouchMode(true); // a finger, not a keypad, moves through the form
		Robolectric.buildActivity(InquiryActivity.class).setup().get().findViewById(R.id.iv_addinquiry).performClick();
		// The guide shows its overlays one at a time, each filling the screen; a tap moves on.
		MesInquiryShadeActivity guide = next(MesInquiryShadeActivity.class);
		int[] overlays = {R.id.guide1, R.id.guide2, R.id.guide3};
		for (int step = 0; step < overlays.length; step++) {
			for (int i = 0; i < overlays.length; i++) assertEquals(i == step, guide.findViewById(overlays[i]).isShown());
			View overlay = guide.findViewById(overlays[step]);
			assertEquals(guide.findViewById(android.R.id.content).getHeight(), overlay.getHeight());
			overlay.performClick();
			shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		}
		MakeEnquiryActivity make = next(MakeEnquiryActivity.class);
		ListView parts = (ListView) make.findViewById(R.id.lv_info);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		EditText name = (EditText) parts.findViewById(R.id.et_name);
		name.setText(" "); // a space first, before any suggestion list exists, only clears the list
		name.setText("刹车");
		await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& AppRunner.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("博世前刹车片"));
		assertTrue(AppRunner.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("刹车系统"));
	}

	/** Scrolls the form to the view as the finger would; true when all of it then shows in the window. */
	static boolean scrolledTo(AppRunner runner, View v) {
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		runner.run(100);
		return AppRunner.showsWhole(v);
	}

	/** From the launcher on a 360×640dp phone: home, 紧急询价, a voice note, two photos picked from the album, the text; the inquiry is stored with them. */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void aNewInquiryWithPhotosIsMadeFromHomeAndAwaitsQuotes() throws Exception {
		AppRunner runner = new AppRunner();
		server.pointApp();
		AppRunner.album(2);
		runner.launch();
		assertTrue(runner.until(() -> runner.top() instanceof HomeActivity && runner.top().findViewById(R.id.rlInquiry).isShown(), 8000));
		runner.top().findViewById(R.id.rlInquiry).performClick(); // the first tap has the account's audit checked
		runner.run(1000);
		runner.top().findViewById(R.id.rlInquiry).performClick();
		// The first inquiry opens the guide: each of its three overlays shows and a tap moves on.
		assertTrue(runner.until(() -> runner.top() instanceof MakeInquiryCoverActivity, 3000));
		for (int guide : new int[] {R.id.guide1, R.id.guide2, R.id.guide3}) {
			View overlay = runner.top().findViewById(guide);
			assertTrue(overlay.isShown() && overlay.getHeight() > 0);
			overlay.performClick();
			runner.run(300);
		}
		assertTrue(runner.until(() -> runner.top() instanceof IMakeEnquiryActivity, 3000));
		IMakeEnquiryActivity make = (IMakeEnquiryActivity) runner.top();
		// On a phone the recording, its file and the service call need the permissions the app declares.
		android.content.pm.PackageInfo info = make.getPackageManager().getPackageInfo(make.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
		assertTrue(java.util.Arrays.asList(info.requestedPermissions).containsAll(java.util.Arrays.asList(
				android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CALL_PHONE)));
		// A voice note: the record button, scrolled to, held for two seconds; its row joins the form.
		View record = make.findViewById(R.id.chat_voice_btn);
		assertTrue(scrolledTo(runner, record));
		long down = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) runner.run(50);
		record.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		ViewGroup voices = (ViewGroup) make.findViewById(R.id.voice_list_layout);
		assertTrue(runner.until(() -> voices.getChildCount() == 1, 10000));
		// Below the note, every control is still reached by scrolling: the photos, the switch to text, the text, the phone.
		GridView grid = (GridView) make.findViewById(R.id.gv_img);
		assertTrue(scrolledTo(runner, grid));
		runner.pickTwoPhotos(grid.getChildAt(0));
		assertTrue(runner.until(() -> runner.top() == make && grid.getCount() == 3
				&& ((ImageItem) grid.getAdapter().getItem(1)).isUploadSuccess && ((ImageItem) grid.getAdapter().getItem(2)).isUploadSuccess, 10000));
		((EditText) make.findViewById(R.id.et_car_type)).setText("大众 速腾 1.4T 2019款");
		assertTrue(scrolledTo(runner, make.findViewById(R.id.voice_describe_switch)));
		make.findViewById(R.id.voice_describe_switch).performClick();
		assertTrue(scrolledTo(runner, make.findViewById(R.id.et_remark)));
		assertTrue(scrolledTo(runner, make.findViewById(R.id.et_contact_phonenum)));
		((EditText) make.findViewById(R.id.et_remark)).setText("需要前刹车片一套");
		((EditText) make.findViewById(R.id.et_address)).setText("北京市");
		((EditText) make.findViewById(R.id.et_contact_name)).setText("王建国");
		((EditText) make.findViewById(R.id.et_contact_phonenum)).setText("13800138000");
		int before = server.db.getAsJsonArray("inquiries").size();
		make.findViewById(R.id.bt_submit).performClick();
		assertTrue(runner.until(() -> server.db.getAsJsonArray("inquiries").size() == before + 1, 5000));
		com.google.gson.JsonObject made = server.db.getAsJsonArray("inquiries").get(before).getAsJsonObject();
		assertEquals("大众 速腾 1.4T 2019款", made.get("car").getAsString());
		assertEquals("C02", made.get("classId").getAsString()); // 刹车片: the brake parts that S01 and S03 sell
		assertEquals("awaiting_offer", made.get("status").getAsString());
		assertEquals(2, made.getAsJsonArray("images").size());
		assertEquals(1, made.getAsJsonArray("voices").size());
		// The stand-in serves the photos back under the names the inquiry holds.
		java.net.URL photo = new java.net.URL(server.baseUrl() + "media/" + made.getAsJsonArray("images").get(0).getAsJsonObject().get("nPicUrl").getAsString());
		assertEquals(200, ((java.net.HttpURLConnection) photo.openConnection()).getResponseCode());
	}
}
