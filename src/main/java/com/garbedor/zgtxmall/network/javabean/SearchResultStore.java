/*
 * Holds store search results: each SearchResultStoreList describes one store with ratings, counts
 * and contact data. Counts such as saleNum and collectedNum are Strings.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果---门店搜索输入输出
 * 
 */
public class SearchResultStore implements Serializable {
	public String respCode;
	public String message;
	public List<SearchResultStoreList> stores;

	public class SearchResultStoreList {
		public String storeId;
		public String distributorId;
		public String storeName;
		public String storeType;
		public String storeLevel;
		public String collectedNum;
		public String saleNum;
		public String honesty;
		public String totalGoodsVariety;
		public String isGoldDealer;
		public String imgUrlstring;
		public String qq;
		public String distributorNum;
		/**
		 * Each store's goods are nested inside its own entry rather than kept in a separate
		 * top-level list.
		 */
		public List<StoreTopProduct> goodsList;
	}

	public class StoreTopProduct {
		public String goodsSkuId;
		public String goodsName;
		public String brandName;
		public String picture;
		public String price;
		public String factoryId;
		public String goodsModel;
		public String distributorId;
		public String goodsType;// isGenuine 是否是正品 1：是 0：否
	}
}
