/*
 * Request bean for a paged store search filtered by name, model, region, shop type, store and
 * station, with orderBy choosing the sort.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchResultStoreRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		/**
		 * 品牌id
		 */
		public String modelId;
		/**
		 * 门店名称
		 */
		public String storeName;
		/**
		 * Paging values are Strings here, unlike the int paging in several other beans.
		 */
		public String pageNo;
		public String pageSize;
		/**
		 * 距离优先1;按销量进行排序:2按品牌进行排序:3
		 */
		public String orderBy;
		/**
		 * 省id
		 */
		public String provinceId;
		/**
		 * 城市id
		 */
		public String cityId;
		/**
		 * 门店类型
		 */
		public String shopTypeFilter;
		/**
		 * 店铺id(门店id)
		 */
		public String storeId;
		/**
		 * 地区id
		 */
		public String districtid;
		/**
		 * 站点id
		 */
		public String stationId;
	}
}
