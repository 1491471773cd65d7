/*
 * Plain holder, not a BaseRequestBean, whose Paras carries only goodsSkuId.
 */
package com.garbedor.zgtxmall.network.requestbean;

public class ProductImageRequestBean {

	public Paras paras;

	public class Paras {
		public String goodsSkuId;
	}
}
