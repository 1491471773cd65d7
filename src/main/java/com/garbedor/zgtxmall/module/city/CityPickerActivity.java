package com.garbedor.zgtxmall.module.city;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.garbedor.zgtxmall.common.util.SPCityUtil;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.event.CityEvent;

/**
 * 首页选择城市: the city picker of EnquiryCityPickerActivity, opened by the home page; mode 1 when
 * no home city is set yet, 2 when the user taps the city in the title. The picked city becomes the
 * home city (SPCityUtil.setHomeCity, with its province and no district) before the result goes
 * back, since the home page reads the city from the preferences when the result arrives.
 */
public class CityPickerActivity extends EnquiryCityPickerActivity {
	public static final String KEY_MODE = "mode";

	public static void openActivityForResult(Activity activity, Fragment fragment, String curName, String currId, int request, int mode) {
		Intent intent = new Intent(activity, CityPickerActivity.class);
		intent.putExtra(KEY_CURR_CITY_NAME, curName);
		intent.putExtra(KEY_CURR_CITY_ID, currId);
		intent.putExtra(KEY_MODE, mode);
		fragment.startActivityForResult(intent, request);
	}

	@Override
	public void setResult(int resultCode, Intent data) {
		City city = data == null ? null : (City) data.getSerializableExtra(KEY_PICKED_CITY);
		if (resultCode == RESULT_OK && city != null) {
			CityEvent.CityChangeEvent home = new CityEvent.CityChangeEvent();
			home.mProvinceId = data.getStringExtra(KEY_PICKED_PROVINCE_ID);
			home.mProvinceName = data.getStringExtra(KEY_PICKED_PROVINCE_NAME);
			home.mCityId = city.getId();
			home.mCityName = city.getName();
			SPCityUtil.setHomeCity(home);
		}
		super.setResult(resultCode, data);
	}
}
