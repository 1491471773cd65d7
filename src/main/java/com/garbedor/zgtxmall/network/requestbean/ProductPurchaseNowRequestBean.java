/*
 * Request bean with the same Paras fields as ProductChangeNumRequestBean: store, SKU, merchant,
 * quantity, brand and source.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 立即购买
 */
public class ProductPurchaseNowRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String storeID;
		public String skuID;
		public String merchantID;
		public String quantity;
		public String brandID;
		public String source;
	}
}
