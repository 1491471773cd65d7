/*
 * Holds product keyword suggestions: keyword and strReq sit beside suggests, where each entry is a
 * keyword with an approximate goods count as a String, and carStyleList holds vehicle models. Its
 * CarStyle lacks the displayId, masterBrandName and enquiryMasterBrandId found in
 * SearchCarKeywordAssociation.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品关键词联想
 * 
 */
public class SearchProductKeywordAssociation implements Serializable {
	public String respCode;
	public String message;
	public String keyword;
	public String strReq;
	public List<Suggest> suggests;
	public List<CarStyle> carStyleList;

	public class Suggest implements Serializable {
		public String keyword; // 推荐关键字
		public String count; // 大约商品个数
	}

	public class CarStyle implements Serializable {
		public String displayName;// 示例名
		public String masterBrandId; // 品牌id
		public String brandId; // 子品牌id
		public String modelId; // 地方车型
		public String modelYear; // 年款
		public String carBrandLogo; // 品牌logo
		public String carFlag;
		public String bigCarMasterBrandId;
		public String bigCarModelId;
		public String bigCarTypeId;
		public String driverVal; // 马力车数
		public String horsepowerVal; // 马力值
		public String carStyleId;
		public String engine; // 排移量
	}

}
