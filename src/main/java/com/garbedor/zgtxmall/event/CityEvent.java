/*
 * Event payload with the names and ids of a chosen city, district and province, plus an mFromQuit
 * string.
 */
package com.garbedor.zgtxmall.event;

public class CityEvent {
	public static class CityChangeEvent{
		public String mCityName;
		public String mCityId;
		public String mDistrictName;
		public String mDistrictId;
		public String mProvinceName;
		public String mProvinceId;

		public String mFromQuit;
    }

}
