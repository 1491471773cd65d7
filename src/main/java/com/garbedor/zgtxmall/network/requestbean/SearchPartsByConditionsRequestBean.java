/*
 * A single request bean covers several search modes: small-car fields (engine, brand, model,
 * year), a keyword, big-car fields, oil fields, and then sorting, paging and filters. Every value
 * is a String, so an unused field stays null instead of a numeric default, and paging is set as
 * text such as "1" and "20".
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 配件编码递进查配件
 */
public class SearchPartsByConditionsRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String engine;
		public String masterBrandId;
		public String modelId;
		public String modelYear;

		// 搜索词
		public String keyword;

		// 大车
		public String carFlag;
		public String isIntent;
		public String bigCarMasterBrandId;
		public String bigCarTypeId;
		public String bigCarModelId;
		public String driverVal;
		public String horsepowerVal;
		// 机油
		public String brandId;
		public String carStyleId;
		public String catId;

		// 排序、分页
		public String orderBy;
		public String pageNo;
		public String pageSize;

		// 筛选条件
		public String filterCatId;
		public String filterBrandId;
		public String filterGoodsType; // 商品类型　0全部1原厂2品牌3副厂4拆车5其它
		public String filterIsExist;
		/**
		 * The price bounds are Strings, so this bean performs no numeric check on them.
		 */
		public String filterStartPrice;
		public String filterEndPrice;
		public String filterProvinceId;
		public String filterCityId;
		public String filterDistrictId;
	}
}
