/*
 * Holds one part and the vendors offering it. goodsDetail describes the part itself, while
 * dealersGoods has one ProductVender per vendor offer, each with its own price, stock, status and
 * province, city and area location. Every value, prices and stock included, is a String, so
 * callers must parse before any arithmetic.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * 配件对应供应商列表
 * 
 */
public class ProductVenderList {
	public String respCode;
	public String message;
	public ProductDetail goodsDetail;
	public List<ProductVender> dealersGoods;

	public class ProductDetail {
		public String storeId;
		public String goodsId;
		public String goodsBrandId;
		public String goodsName;
		public String goodsNames;
		public String goodsModel;
		public String goodsPrice;
		public String goodsStandard;
		public String factoryName;
		public String goodsUnit;
		public String goodsAlias1;
		public String goodsOriginalCode;
		public String goodsSkuId;
		public String goodsBrandName;
	}

	public class ProductVender {
		public String goodsSkuId;
		public String vendorId;
		public String goodsName;
		public String factoryId;
		public String price;
		public String goodsStatus;
		public String goodsStock;
		public String provinceId;
		public String cityId;
		public String areaId;
		public String provinceName;
		public String cityName;
		public String areaName;
		public String shopId;
		public String shopName;
		public String vendorName;
	}
}
