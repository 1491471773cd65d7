package com.garbedor.zgtxmall.network.javabean;

/**
 * 获取服务门店地址
 * 
 */
public class ServiceStoreAddressQuery {
	public String respCode;
	public String message;
	/**
	 * The same address fields as RegisterInfo, with longitude and latitude as strings.
	 */
	public String detailAddress;// 具体地址
	public String provinceAreaID;// 省份地域id
	public String provinceName;// 省份名称
	public String cityAreaID;// 城市地域id
	public String cityName;// 城市名称
	public String districtAreaID;// 地区地域id
	public String districtName;// 地区名称
	public String longitude;// 经度
	public String latitude;// 纬度
}
