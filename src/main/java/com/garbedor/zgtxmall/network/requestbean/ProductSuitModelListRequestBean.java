/*
 * Plain holder outside BaseRequestBean whose only parameter is goodsSkuId.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 列表显示适配这些配件的车型
 */
public class ProductSuitModelListRequestBean {

	public Paras paras;

	public class Paras {
		public String goodsSkuId;
	}
}
