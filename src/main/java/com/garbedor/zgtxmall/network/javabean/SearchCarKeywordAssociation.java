/*
 * Holds vehicle-model suggestions for a keyword: strReq sits beside carStyleList, and each
 * CarStyle mixes small-car fields with big-car-only fields.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 车型关键词联想
 * 
 */
public class SearchCarKeywordAssociation implements Serializable {
	public String respCode;
	public String message;
	public String strReq;
	public List<CarStyle> carStyleList;

	/**
	 * CarStyle is a non-static inner class, so outside code needs an enclosing instance to create
	 * one; this returns a fresh empty CarStyle bound to this object and adds nothing to
	 * carStyleList.
	 */
	public CarStyle getCarStyle() {
		return new CarStyle();
	}

	public class CarStyle implements Serializable {
		public String displayName;// 显示名
		public String displayId; // 显示id
		public String masterBrandId; // 品牌id
		public String masterBrandName; // 品牌名称
		public String brandId; // 子品牌id
		public String modelId; // 地方车型
		public String modelYear; // 年款
		public String carBrandLogo; // 品牌Logo
		public String carFlag; // 车标识
		public String carStyleId; // 车型id
		public String engine; // 排量
		public String bigCarMasterBrandId; // 大车特有
		public String bigCarModelId; // 大车特有
		public String bigCarTypeId; // 大车特有
		public String driverVal; // 大车特有
		public String horsepowerVal; // 大车特有
		public String enquiryMasterBrandId; // 资审征审车系id

		@Override
		public String toString() {
			// Builds one line in the form CarStyle [name=value, ...], and string concatenation
			// prints null fields as the text null; masterBrandName and enquiryMasterBrandId are
			// left out.
			return "CarStyle [displayName=" + displayName + ", displayId=" + displayId + ", masterBrandId=" + masterBrandId + ", brandId=" + brandId + ", modelId=" + modelId + ", modelYear=" + modelYear + ", carBrandLogo=" + carBrandLogo + ", carFlag=" + carFlag + ", carStyleId=" + carStyleId + ", engine=" + engine + ", bigCarMasterBrandId=" + bigCarMasterBrandId + ", bigCarModelId=" + bigCarModelId + ", bigCarTypeId=" + bigCarTypeId + ", driverVal=" + driverVal + ", horsepowerVal=" + horsepowerVal + "]";
		}

	}
}
