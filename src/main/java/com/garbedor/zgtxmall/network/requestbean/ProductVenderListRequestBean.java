/*
 * Plain holder whose Paras narrows the sellers of one goodsSkuId by province, city, area and
 * stockStatus.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 产品商品ID查商家列表
 */
public class ProductVenderListRequestBean {

	public Paras paras;

	public class Paras {
		public String goodsSkuId;
		public String areaId;
		public String provinceId;
		public String cityId;
		public String stockStatus;
	}
}
