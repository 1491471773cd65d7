/*
 * Wraps one Baidu LocationClient in a lazily built singleton that listens for its own results.
 * start requests a single fix and records whether it is the first run. Each result is handled on a
 * thread pool: names are matched to ids through a freshly parsed GetProvinceUtil and stored in the
 * static mLocation. Names and ids may be saved to shared preferences and a sticky CityChangeEvent
 * posted, after which the client is stopped. Writes and events follow one rule: they happen on a
 * non-first run, or on a first run when the user has not picked a city. Preference writes are
 * skipped entirely once SPCityUtil reports a home city set.
 */
package com.garbedor.zgtxmall.common.util;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garbedor.zgtxmall.constant.Constants;
import com.garbedor.zgtxmall.event.CityEvent;
import com.garbedor.zgtxmall.module.homepage.HomePageFragment;
import com.garbedor.zgtxmall.tinker.ZgMallApplicationContext;

import de.greenrobot.event.EventBus;

public class LocationUtil implements BDLocationListener {

	private static volatile LocationUtil mLocationUtil;

	/**
	 * Fields are overwritten per fix but never cleared, so a part missing from a new fix keeps the
	 * previous value.
	 */
	public static LocationEntity mLocation;

	private LocationClient locationClient;

	/**
	 * Set by start and read in the result handler to choose between first-run and relocation
	 * behavior.
	 */
	private boolean mIsFirst = false;

	private LocationUtil(Application application) {
		locationClient = new LocationClient(application);
		setOptions();
		mLocation = new LocationEntity();
		// 注册监听器
		locationClient.registerLocationListener(this);
	}

	/**
	 * Double-checked locking on the volatile field builds one instance; the application passed on
	 * later calls is ignored.
	 */
	public static LocationUtil getInstance(Application application) {
		if (mLocationUtil == null) {
			synchronized (LocationUtil.class) {
				if (mLocationUtil == null) {
					mLocationUtil = new LocationUtil(application);
				}
			}
		}
		return mLocationUtil;
	}

	public void start(boolean isFirst) {
		if (locationClient != null) {
			locationClient.start();
			locationClient.requestLocation();
		}
		mIsFirst = isFirst;
	}

	public LocationEntity getMyLocation() {
		return mLocation;
	}

	/**
	 * 设置定位参数
	 */
	private void setOptions() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为单次定位
		option.setScanSpan(0);
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		// 设置是否使用gps
		option.setOpenGps(true);
		option.setLocationNotify(false);
		// 返回的定位结果包含地址描述
		option.setIsNeedLocationDescribe(true);
		// 返回的定位结果包含周边POI信息
		option.setIsNeedLocationPoiList(true);
		// 在杀进程的时候停止定位服务
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);

		// 设置定位参数
		locationClient.setLocOption(option);
	}

	/**
	 * 停止定位
	 */
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	/**
	 * 停止定位并销毁
	 */
	public void destroyLocation() {
		if (locationClient != null) {
			locationClient.stop();
			// After this, start, stop and updateListener do nothing, and getInstance still returns
			// this instance, now without a client.
			locationClient = null;
		}
	}

	/**
	 * 再定位
	 */
	public void updateListener() {
		// Only re-requests while the client runs; each result handler stops it, so start must be
		// called again before this works.
		if (locationClient == null || !locationClient.isStarted()) {
			return;
		}
		locationClient.requestLocation();
		Log.e("update the location", "update the location");
	}

	/**
	 * 定位回调函数
	 */
	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		// 在线程池中处理
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				// Read once at the start so every branch below uses the same value.
				boolean userIsSelected = HomePageFragment.mIsCityUserChoosed;
				// 获取xml
				GetProvinceUtil provinceUtil = new GetProvinceUtil(ZgMallApplicationContext.application);

				if (!TextUtils.isEmpty(bdLocation.getCity())) {
					// cityId is null when no city name matches exactly or by prefix.
					mLocation.cityId = provinceUtil.getCode(1, bdLocation.getCity());
					mLocation.cityName = bdLocation.getCity();

					// Together, the two checks below write when the run is not the first, or when
					// it is the first and the user has not picked a city.
					if (!SPCityUtil.isSetHomeCity()) {
						if (mIsFirst && !userIsSelected) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spCityName_APP_CITY_SELECT, bdLocation.getCity());
						}
						if (!mIsFirst) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spCityName_APP_CITY_SELECT, bdLocation.getCity());
						}
					}
				}
				if (!TextUtils.isEmpty(bdLocation.getProvince())) {
					mLocation.provinceId = provinceUtil.getCode(0, bdLocation.getProvince());
					if (!SPCityUtil.isSetHomeCity()) {
						if (mIsFirst && !userIsSelected) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceName_APP_CITY_SELECT, bdLocation.getProvince());
						}
						if (!mIsFirst) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceName_APP_CITY_SELECT, bdLocation.getProvince());
						}
					}

				}
				if (!TextUtils.isEmpty(bdLocation.getDistrict())) {
					// Searches only the districts of the city just found; with a null cityId no
					// city matches and districtId becomes null.
					mLocation.districtId = provinceUtil.getDistrictCode(mLocation.cityId, bdLocation.getDistrict());
					mLocation.districtName = bdLocation.getDistrict();
					if (!SPCityUtil.isSetHomeCity()) {
						if (mIsFirst && !userIsSelected) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spDistinctName_APP_CITY_SELECT, bdLocation.getDistrict());
						}
						if (!mIsFirst) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spDistinctName_APP_CITY_SELECT, bdLocation.getDistrict());
						}
					}
				}
				// Ids are saved only when the lookups produced one.
				if (!TextUtils.isEmpty(mLocation.districtId)) {
					if (!SPCityUtil.isSetHomeCity()) {
						if (mIsFirst && !userIsSelected) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT, mLocation.districtId);
						}
						if (!mIsFirst) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spDistinctId_APP_CITY_SELECT, mLocation.districtId);
						}
					}
				}
				if (!TextUtils.isEmpty(mLocation.provinceId)) {
					// provinceName is set only when the province id was found.
					mLocation.provinceName = StringUtils.extractLocationProvince(bdLocation.getProvince());
					if (!SPCityUtil.isSetHomeCity()) {
						if (mIsFirst && !userIsSelected) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT, mLocation.provinceId);
						}
						if (!mIsFirst) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spProvinceId_APP_CITY_SELECT, mLocation.provinceId);
						}
					}
				}
				if (!TextUtils.isEmpty(mLocation.cityId)) {
					if (!SPCityUtil.isSetHomeCity()) {
						if (mIsFirst && !userIsSelected) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT, mLocation.cityId);
						}
						if (!mIsFirst) {
							SharedPreferencesUtil.setStringValue(ZgMallApplicationContext.application, Constants.spXmlName, Constants.spCityId_APP_CITY_SELECT, mLocation.cityId);
						}
					}

				}
				// An event needs both a resolved city id and a city name in this fix; unlike the
				// writes above, it is not gated by the home-city setting. Being sticky, it reaches
				// subscribers that register later.
				if (!TextUtils.isEmpty(mLocation.cityId) && !TextUtils.isEmpty(bdLocation.getCity())) {
					// 发送定位事件
					if (mIsFirst && !userIsSelected) {
						// 定位成功发送 城市切换
						CityEvent.CityChangeEvent mCityChangeEvent = new CityEvent.CityChangeEvent();
						mCityChangeEvent.mCityId = mLocation.cityId;
						mCityChangeEvent.mCityName = mLocation.cityName;
						mCityChangeEvent.mProvinceId = mLocation.provinceId;
						mCityChangeEvent.mProvinceName = mLocation.provinceName;
						mCityChangeEvent.mDistrictId = mLocation.districtId;
						mCityChangeEvent.mDistrictName = mLocation.districtName;
						EventBus.getDefault().postSticky(mCityChangeEvent);
					}
					if (!mIsFirst) {
						// 重新定位 直接发送当前所在城市
						CityEvent.CityChangeEvent mCityChangeEvent = new CityEvent.CityChangeEvent();
						mCityChangeEvent.mCityId = mLocation.cityId;
						mCityChangeEvent.mCityName = mLocation.cityName;
						mCityChangeEvent.mProvinceId = mLocation.provinceId;
						mCityChangeEvent.mProvinceName = mLocation.provinceName;
						mCityChangeEvent.mDistrictId = mLocation.districtId;
						mCityChangeEvent.mDistrictName = mLocation.districtName;
						EventBus.getDefault().postSticky(mCityChangeEvent);
					}
				}
				// With a scan span of 0, each request gives one result, and stopping here ends the
				// session until start is called again.
				stopLocation();
			}
		});
	}
	
	/**
	 * Inner non-static class holding the last resolved names and ids; instances belong to a
	 * LocationUtil.
	 */
	public class LocationEntity {
		public String provinceName;
		public String provinceId;
		public String cityName;
		public String cityId;
		public String districtName;
		public String districtId;
	}

}
