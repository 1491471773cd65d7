/*
 * Request bean for a new store address, carrying names and area ids for province, city and
 * district plus the street detail and coordinates.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 服务门店修改地址
 */
public class ServiceStoreAddressUpdateRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String provinceName;
		public String provinceAreaID;
		public String cityName;
		public String cityAreaID;
		public String districtName;
		public String districtAreaID;
		public String detailAddress;
		/**
		 * Latitude and longitude are Strings, so their format is left to whoever fills them in.
		 */
		public String latitude;
		public String longitude;
	}
}
