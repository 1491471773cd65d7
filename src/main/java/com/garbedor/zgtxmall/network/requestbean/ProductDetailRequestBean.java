/*
 * Request bean whose Paras picks a product by goodsSkuId together with a distributorId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 查产品详情
 */
public class ProductDetailRequestBean extends BaseRequestBean {
	public Paras paras;

	public class Paras {
		public String goodsSkuId;
		public String distributorId;
	}
}
