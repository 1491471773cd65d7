package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

public class RegisterInfo {
	public String respCode;
	public String message;
	public String stationName;
	public String storePhotoUrl;// 门店照片url
	/**
	 * Area ids are strings, unlike the int id in ProvinceList.Province.
	 */
	public String provinceAreaID;// 省份地域id
	public String provinceName;// 省份名称
	public String cityAreaID;// 城市地域id
	public String cityName;// 城市名称
	public String districtAreaID;// 地区地域id
	public String districtName;// 地区名称
	public String detailAddress;// 具体地址
	/**
	 * Longitude and latitude are strings and must be parsed before use.
	 */
	public String longitude;// 经度
	public String latitude;// 纬度
	public String enterpriseName;// 企业名称
	public String linkMan;// 联系人
	public String mobilePhone;// 手机号码
	public String fixedPhone;// 固定电话
	public String idCard;// 身份证号码
	public String idCardFaceUrl;// 身份证正面
	public String idCardBackUrl;// 身份证背面
	public String payProtocol;// 支付协议
	public String remark;// 备注
	public String serviceStation;// 维修站
	public String repairEnterProtocol;// 维修平台入住协议
	public String userRegProtocol;// 用户注册协议
	public String serviceTypeSelected; // 门店服务类型
	/**
	 * The choices offered for serviceTypeSelected.
	 */
	public List<RegisterServiceType> serviceTypes;

	
	public class RegisterServiceType {
		public String typeId; // 服务类型ID
		public String typeName;// 服务类型名称
	}
}
