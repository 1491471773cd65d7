package com.garbedor.zgtxmall.module.city;

import static com.garbedor.zgtxmall.module.ShopTestMall.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SPCityUtil;
import com.garbedor.zgtxmall.common.util.SharedPreferencesUtil;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Choosing the home page's city. */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

	@Test
	public void aSearchedCityBecomesTheHomeCityAndARecentOne() throws Exception {
		CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, new Intent()
				.putExtra(EnquiryCityPickerActivity.KEY_CURR_CITY_NAME, "北京市")
				.putExtra(EnquiryCityPickerActivity.KEY_CURR_CITY_ID, "110300")).setup().get();
		((EditText) picker.findViewById(R.id.et_search)).setText("石家庄");
		ListView found = (ListView) picker.findViewById(R.id.listview_search_result);
		assertEquals(1, found.getAdapter().getCount());
		found.performItemClick(null, 0, 0);
		await(picker::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("130100", ((City) shadowOf(picker).getResultIntent().getSerializableExtra("picked_city")).getId());
		assertEquals("130000", SharedPreferencesUtil.getStringValue(picker, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT));
		assertEquals("河北省", SharedPreferencesUtil.getStringValue(picker, Constants.spXmlName, Constants.spProvinceName_APP_CITY_SELECT));
		assertEquals("130100", SPCityUtil.getCurrentCityIdString());
		@SuppressWarnings("unchecked")
		List<City> recent = SPCityUtil.getRecentCities();
		assertEquals("石家庄", recent.get(0).getName());
	}
}
