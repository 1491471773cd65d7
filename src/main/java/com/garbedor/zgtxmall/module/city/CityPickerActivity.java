package com.garbedor.zgtxmall.module.city;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.TextView;

import com.garbedor.zgtxmall.R;
import com.garbedor.zgtxmall.common.util.SPCityUtil;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.event.CityEvent;

import java.util.List;

/**
 * The home page's city picker: the enquiry city picker whose pick also becomes the home page's
 * city (SPCityUtil.setHomeCity, which the home page reads back after the result) and heads the
 * recently picked cities.
 */
public class CityPickerActivity extends EnquiryCityPickerActivity {
    private static final String KEY_MODE = "key_pick_mode";
    /** No home city yet: the user is asked for one. */
    public static final int MODE_FIRST = 1;
    /** The home city is changed from the home page's title. */
    public static final int MODE_CHANGE = 2;

    public static void openActivityForResult(Context context, Fragment fragment, String curName, String currId,
                                             int request, int mode) {
        Intent intent = new Intent(context, CityPickerActivity.class);
        intent.putExtra(KEY_CURR_CITY_NAME, curName);
        intent.putExtra(KEY_CURR_CITY_ID, currId);
        intent.putExtra(KEY_MODE, mode);
        fragment.startActivityForResult(intent, request);
    }

    @Override
    public void processUI() {
        super.processUI();
        // MODE_CHANGE is the default, so an intent without a mode keeps the normal title.
        if (getIntent().getIntExtra(KEY_MODE, MODE_CHANGE) == MODE_FIRST) {
            ((TextView) findViewById(R.id.title_name_tv)).setText("请选择您所在的城市");
        }
    }

    @Override
    protected void onCityPicked(City city, String provinceName, String provinceId) {
        CityEvent.CityChangeEvent home = new CityEvent.CityChangeEvent();
        home.mProvinceName = provinceName;
        home.mProvinceId = provinceId;
        home.mCityName = city.getName();
        home.mCityId = city.getId();
        // The home city is saved before the recent list is touched.
        SPCityUtil.setHomeCity(home);
        @SuppressWarnings("unchecked")
        List<City> recent = SPCityUtil.getRecentCities();
        // Walks backwards so that removing an entry does not skip the one after it. Every earlier
        // pick with the same id is dropped, duplicates included.
        for (int i = recent.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(recent.get(i).getId(), city.getId())) {
                recent.remove(i);
            }
        }
        // The new pick goes first, so the list runs newest first and this city's id appears in it
        // only once.
        recent.add(0, city);
        SPCityUtil.saveRecentCitiesStr(recent);
    }
}
