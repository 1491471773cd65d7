package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 维修提交（已登录）
 */
public class RepairSubmitLoginRequestBean extends BaseRequestBean {

	public Paras paras;

	/**
	 * Photos are embedded as Base64 strings, so this body can grow large.
	 */
	public class Paras {
		public String linkMan; // 联系人
		public String mobilePhone; // 联系电话
		public String fixedPhone; // 固定电话
		/**
		 * Coordinates are sent as strings.
		 */
		public String longitude; // 经度
		public String latitude; // 纬度
		public String provinceName; // 省份名称
		public String provinceAreaID; // 省份区域ID
		public String cityName; // 城市名称
		public String cityAreaID; // 城市区域ID
		public String districtName; // 区域（地区）名称
		public String districtAreaID; // 区域（地区）区域ID
		public String detailAddress; // 详细地址
		public String enterpriseName; // 企业名称
		/**
		 * Base64 image data.
		 */
		public String doorPhoto; // 门店照片(Base64)
		public String enterpriseLegalPerson; // 法人姓名
		public String idCard; // 法人身份证
		public String idCardPhotoA; // 法人身份证照片A(base64)
		public String idCardPhotoB; // 法人身份证照片B(base64)
		public String serviceTypeSelected; // 服务类型
		public String stationId; // 站点id
	}
}
