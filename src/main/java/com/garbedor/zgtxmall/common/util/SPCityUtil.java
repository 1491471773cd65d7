/*
 * Persists city selection state: a JSON list of up to three recent cities, the current city name
 * and id, a version id for the city data, and the home province, city and district taken from a
 * CityChangeEvent. The recent, current and version values go through PreferenceTool, each put
 * followed by commit. The home-city methods use SharedPreferencesUtil under Constants.spXmlName
 * with the application context. getRecentCities reads back whatever saveRecentCitiesStr or
 * setRecentStringValue last wrote under the same key.
 */
package com.garbedor.zgtxmall.common.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.entity.City;
import com.garbedor.zgtxmall.event.CityEvent;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市工具类
 */
public class SPCityUtil {
    /**
     * 最多保存几个城市
     */
    public static final int MaxCities = 3;
    /**
     * 保存最近选择的三个城市
     */
    public static final String Recent_Cities = "recent_cities";
    /**
     * 用来保存服务器返回的当前版本信息
     */
    public static final String Version_Id_ForCity = "version_id_forcity";

    /**
     * 保存当前选择的城市名
     */
    public static final String Current_City = Constants.spCityName_APP_CITY_SELECT;
    /**
     * Current_City and Current_City_Id reuse the Constants keys that setHomeCity and isSetHomeCity
     * use, though those two go through SharedPreferencesUtil rather than PreferenceTool.
     */
    public static final String Current_City_Id = Constants.spCityId_APP_CITY_SELECT;

    /**
     * 保存最近城市string
     *
     * @param recent_Citys
     */
    public static void setRecentStringValue(String recent_Citys) {
        // Stores the string as given, without checking that it is a JSON city array.
        // getRecentCities falls back to an empty list if the text cannot be parsed.
        PreferenceTool.put(Recent_Cities, recent_Citys);
        PreferenceTool.commit();
    }

    public static String getRecentString() {
        return PreferenceTool.get(Recent_Cities);
    }

    /**
     * 保存最近选择的城市
     *
     * @param cities
     */
    public static void saveRecentCitiesStr(List<City> cities) {
        // Null or empty input returns without writing, so the list stored before is kept.
        if (cities == null || cities.isEmpty()) {
            return;
        }
         /*
		 * 城市多于 MaxCities 个时只保留前三个
		 */
        try {
            // Trims the caller's own list in place: removing at index 3 and stepping back keeps
            // hitting index 3 until three remain. For five cities, i=3 removes one (size 4), i
            // comes back to 3 and removes again (size 3), then the loop ends.
            if (cities.size() > MaxCities) {
                for (int i = 0; i < cities.size(); i++) {
                    if (i > 2) {
                        cities.remove(i);
                        i--;
                    }
                }
            }

            // Any serialization or storage exception is printed and swallowed, leaving the earlier
            // stored value.
            String recentCitiesStr=JSON.toJSONString(cities);
            PreferenceTool.put(Recent_Cities, recentCitiesStr);
            PreferenceTool.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取最近选择的城市
     *
     * @return 没有为空
     */
    @SuppressWarnings("unchecked")
    public static List getRecentCities() {
        String recentCitiesStr = PreferenceTool.get(Recent_Cities);
        List list;
        try {
            // Missing or empty stored text, or text that fails to parse, yields a new empty
            // ArrayList instead of an exception.
            if (TextUtils.isEmpty(recentCitiesStr)) {
                list = new ArrayList();
            } else {
                // Parsed elements are City objects, although the raw List return type leaves the
                // cast to callers.
                list = JSON.parseArray(recentCitiesStr, City.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList();
        }

        return list;
    }

    /**
     * 保存当前所选的城市
     *
     * @param current_city
     */
    public static void setCurrentCityValue(String current_city) {
        // The same put-then-commit pair persists each single value in this class.
        PreferenceTool.put(Current_City, current_city);
        PreferenceTool.commit();
    }

    /**
     * 获取当前所选的城市名string
     *
     * @return
     */
    public static String getCurrentCityString() {
        return PreferenceTool.get(Current_City);
    }

    /**
     * 保存当前所选的城市id
     *
     * @param current_city_id
     */
    public static void setCurrentCityIdValue(String current_city_id) {
        PreferenceTool.put(Current_City_Id, current_city_id);
        PreferenceTool.commit();
    }

    /**
     * 获取当前所选的城市id string
     *
     * @return
     */
    public static String getCurrentCityIdString() {
        return PreferenceTool.get(Current_City_Id);
    }

    /**
     * 保存当前城市版本号
     *
     * @param version_Id_ForCity
     */
    public static void setVersionIdForCity(String version_Id_ForCity) {
        // Like the other setters here, this overwrites the key and commits at once.
        PreferenceTool.put(Version_Id_ForCity, version_Id_ForCity);
        PreferenceTool.commit();
    }

    /**
     * 获取当前城市版本号
     *
     * @return
     */
    public static String getVersionIdForCity() {
        return PreferenceTool.get(Version_Id_ForCity);
    }

    public static boolean isSetHomeCity() {
        // Both the province id and the city id must be non-empty. A stored city without a province
        // still counts as not set.
        if (TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spProvinceId_APP_CITY_SELECT))
                || TextUtils.isEmpty(SharedPreferencesUtil.getStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spCityId_APP_CITY_SELECT))) {
            return false;
        }
        return true;
    }

    public static void setHomeCity(CityEvent.CityChangeEvent event) {
        // Writes the six event fields one key at a time. isSetHomeCity then depends on mProvinceId
        // and mCityId being non-empty.
        SharedPreferencesUtil.setStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spProvinceName_APP_CITY_SELECT, event.mProvinceName);
        SharedPreferencesUtil.setStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spProvinceId_APP_CITY_SELECT, event.mProvinceId);
        SharedPreferencesUtil.setStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spCityName_APP_CITY_SELECT, event.mCityName);
        SharedPreferencesUtil.setStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spCityId_APP_CITY_SELECT, event.mCityId);
        SharedPreferencesUtil.setStringValue(
                ZgMallApplicationContext.application, Constants.spXmlName,
                Constants.spDistinctName_APP_CITY_SELECT, event.mDistrictName);
        SharedPreferencesUtil
                .setStringValue(ZgMallApplicationContext.application, Constants.spXmlName,
                        Constants.spDistinctId_APP_CITY_SELECT, event.mDistrictId);
    }
}
