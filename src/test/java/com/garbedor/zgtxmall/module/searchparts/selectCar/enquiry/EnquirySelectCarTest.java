/*
 * Tests the car choice used by the enquiry. The first test calls the static
 * EnquirySelectCarActivity.group directly with five master brands and checks the order of the
 * letter groups and of the brands within each. The other two start a MallServer inside try blocks,
 * so it is stopped even when an assertion fails. They open the brand screen with select_car_type
 * 1, tap a brand, and build each following screen from the Intent the last tap started. They then
 * read the CarStyle that the last screen sends in the CAR_INFO_BIG_OR_SMALL extra.
 */
package com.garbedor.zgtxmall.module.searchparts.selectCar.enquiry;

import static com.garbedor.zgtxmall.module.OrdersTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.ListView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.module.OrdersTestMall;
import com.garbedor.zgtxmall.module.inquiry.IMakeEnquiryActivity;
import com.garbedor.zgtxmall.module.searchparts.selectCar.BrandGroupContiner;
import com.garbedor.zgtxmall.network.javabean.SearchBrandByCarType;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.MallServer;

/** The enquiry's car choice: brands by letter, then series and model (or a truck's type, model, horsepower and drive), handed back to the enquiry. */
@RunWith(RobolectricTestRunner.class)
public class EnquirySelectCarTest {

	@Test
	public void brandsGroupByTheirSpellingsLetterWithOthersLast() {
		// The names are given out of order, and 3M starts with a digit rather than a Chinese
		// character.
		List<SearchBrandByCarType.MasterBrand> brands = new ArrayList<>();
		for (String name : new String[] { "大众", "3M", "本田", "奥迪", "别克" }) {
			SearchBrandByCarType.MasterBrand b = new SearchBrandByCarType.MasterBrand();
			b.masterBrandName = name;
			brands.add(b);
		}
		// group works on the brand list alone, so no server or screen is needed for this test.
		List<BrandGroupContiner> groups = EnquirySelectCarActivity.group(brands);
		StringBuilder seen = new StringBuilder();
		for (BrandGroupContiner g : groups) {
			seen.append(g.getGroupId()).append(':');
			for (SearchBrandByCarType.MasterBrand b : g.getBrandList()) {
				seen.append(b.masterBrandName).append(' ');
			}
		}
		// Groups come A, B, D and then # for the name without a letter group. 本田 sorts before 别克
		// both in the input and by spelling, so either rule gives that order. Each brand is
		// followed by a space.
		assertEquals("A:奥迪 B:本田 别克 D:大众 #:3M ", seen.toString());
	}

	@Test
	public void aBrandAndAModelGoBackToTheEnquiry() throws Exception {
		MallServer server = OrdersTestMall.startLoggedIn("13800138000");
		try {
			EnquirySelectCarActivity brands = Robolectric.buildActivity(EnquirySelectCarActivity.class,
					new Intent().putExtra("select_car_type", 1)).setup().get();
			ListView rows = (ListView) brands.findViewById(R.id.lvEnquiryBrand);
			await(() -> rows.getAdapter().getCount() == 9); // B 本田 别克, D 大众, F 丰田, R 日产
			// The rows run B 0, 本田 1, 别克 2, D 3, 大众 4, so position 4 is 大众.
			rows.performItemClick(null, 4, 4); // 大众
			EnquirySelectCarSeriesActivity series = Robolectric.buildActivity(EnquirySelectCarSeriesActivity.class,
					shadowOf(brands).getNextStartedActivityForResult().intent).setup().get();
			ListView models = (ListView) series.findViewById(R.id.lvEnquiryStep);
			await(() -> models.getAdapter().getCount() == 5); // 上汽大众 朗逸 帕萨特, 一汽-大众 速腾
			// Position 4 is 速腾, the last row, under the 一汽-大众 heading at 3.
			models.performItemClick(null, 4, 4);

			// The model screen starts the enquiry screen directly, and the car is read from that
			// Intent's extra.
			Intent back = shadowOf(series).getNextStartedActivity();
			assertEquals(IMakeEnquiryActivity.class.getName(), back.getComponent().getClassName());
			SearchCarKeywordAssociation.CarStyle car = (SearchCarKeywordAssociation.CarStyle) back
					.getSerializableExtra(IMakeEnquiryActivity.CAR_INFO_BIG_OR_SMALL);
			assertEquals("大众 一汽-大众 速腾 ", car.displayName);
			assertEquals("M012", car.modelId);
			// carFlag is "0" for a car.
			assertEquals("0", car.carFlag);
		} finally {
			OrdersTestMall.stop(server);
		}
	}

	@Test
	public void aTruckByTypeModelHorsepowerAndDriveGoesBackToTheEnquiry() throws Exception {
		MallServer server = OrdersTestMall.startLoggedIn("13800138000");
		try {
			EnquirySelectCarActivity brands = Robolectric.buildActivity(EnquirySelectCarActivity.class,
					new Intent().putExtra("select_car_type", 1)).setup().get();
			((RadioButton) brands.findViewById(R.id.rbEnquiryBigCar)).setChecked(true);
			ListView rows = (ListView) brands.findViewById(R.id.lvEnquiryBrand);
			await(() -> rows.getAdapter().getCount() == 6); // C 重汽 (chong), D 东风, J 解放
			// Position 1 is 重汽, the first brand under the C heading at 0.
			rows.performItemClick(null, 1, 1);
			Activity types = Robolectric.buildActivity(EnquirySelectBigCarTypeActivity.class,
					shadowOf(brands).getNextStartedActivityForResult().intent).setup().get();
			ListView typeRows = (ListView) types.findViewById(R.id.lvEnquiryStep);
			await(() -> typeRows.getAdapter() != null && typeRows.getAdapter().getCount() > 0);
			// The last row by count is 自卸车.
			typeRows.performItemClick(null, typeRows.getAdapter().getCount() - 1, 0); // 自卸车
			Intent step = shadowOf(types).getNextStartedActivity();
			// One loop drives the three grid screens. Each is built from the previous Intent, its
			// first choice is tapped, the looper runs half a second, and step becomes the Intent
			// that tap started.
			for (Class<? extends Activity> screen : Arrays.asList(EnquirySelectBigCarSeriesActivity.class,
					EnquirySelectBigCarHorsepowerActivity.class, EnquirySelectBigCarDrivingFormActivity.class)) {
				Activity a = Robolectric.buildActivity(screen, step).setup().get();
				ViewGroup choices = (ViewGroup) a.findViewById(R.id.gvContent);
				await(() -> choices.getChildCount() > 0);
				choices.getChildAt(0).performClick();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
				step = shadowOf(a).getNextStartedActivity();
			}
			// After the drive screen, step is the Intent back to the enquiry, carrying the truck.
			SearchCarKeywordAssociation.CarStyle truck = (SearchCarKeywordAssociation.CarStyle) step
					.getSerializableExtra(IMakeEnquiryActivity.CAR_INFO_BIG_OR_SMALL);
			assertEquals("重汽 自卸车 豪沃T7H 440马力 8x4 ", truck.displayName);
			assertEquals("T0311", truck.bigCarModelId);
		} finally {
			OrdersTestMall.stop(server);
		}
	}
}
