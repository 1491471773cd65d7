/*
 * Plain holder, not a BaseRequestBean; its Paras holds a single goodsSkuId.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 获取搭配详情
 */
public class ProductSuitModelDetailRequestBean {

	public Paras paras;

	public class Paras {
		public String goodsSkuId;
	}
}
