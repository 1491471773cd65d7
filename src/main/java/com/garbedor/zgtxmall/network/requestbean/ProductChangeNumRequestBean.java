/*
 * Request bean naming a store, SKU, merchant and brand plus a quantity and a source, all held as
 * Strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 修改商品数量
 */
public class ProductChangeNumRequestBean extends BaseRequestBean {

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
