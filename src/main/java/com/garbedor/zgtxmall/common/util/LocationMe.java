/*
 * Starts a one-shot, high-accuracy Baidu location request as soon as it is constructed. When the
 * result arrives, GetProvinceUtil turns the reported province, city and district names into codes.
 * Codes go into a static MyLocation that every instance shares, and both names and codes are
 * written to shared preferences. Each construction replaces that static MyLocation, so a caller
 * holding the old object stops seeing updates.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garbedor.zgtxmall.constant.Constants;

public class LocationMe {
    public static MyLocation mLocation;
    Context mContext;

    public LocationMe(Context context) {
        mContext = context;
        // The client exists before the listener is registered and before initLocation sets
        // options, so start() runs with the configured option.
        locationClient = new LocationClient(mContext);
        mLocation = new MyLocation();
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Index 0 and 1 passed to getCode select the province and city lookups; the district is
                // looked up among that city's districts.
                GetProvinceUtil provinceUtil = new GetProvinceUtil(mContext);
                // The city is resolved before the district because getDistrictCode takes the city
                // code from mLocation.city. When no city is reported, the district lookup uses
                // whatever mLocation.city already holds.
                if (!TextUtils.isEmpty(location.getCity())) {
                    mLocation.city = provinceUtil.getCode(1, location.getCity());
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spCityName, location.getCity());
                }
                if (!TextUtils.isEmpty(location.getProvince())) {
                    mLocation.province = provinceUtil.getCode(0, location.getProvince());
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spProvinceName, location.getProvince());
                }
                if (!TextUtils.isEmpty(location.getDistrict())) {
                    mLocation.district = provinceUtil.getDistrictCode(mLocation.city, location.getDistrict());
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spDistinctName, location.getDistrict());
                }
                //获得Code
                if (!TextUtils.isEmpty(mLocation.province)) {
                    mLocation.provinceName = mLocation.province;
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spProvinceId, mLocation.province);
                }
                if (!TextUtils.isEmpty(mLocation.city))
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spCityId, mLocation.city);
                if (!TextUtils.isEmpty(mLocation.district))
                    SharedPreferencesUtil.setStringValue(mContext, Constants.spXmlName, Constants.spDistinctId, mLocation.district);
            }
        });
        //开始定位
        initLocation();
        locationClient.start();
    }

    public MyLocation getMyLocation() {
        return mLocation;
    }

    private LocationClient locationClient;

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy//设置定位模式为高精度
        );
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);//0即仅定位一次
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        locationClient.setLocOption(option);
    }

    /**
     * Inner, non-static class, so it is created through a LocationMe instance; its fields stay
     * null until a matching callback fills them.
     */
    public class MyLocation {
        public String city, province, provinceName, district;
    }
}
