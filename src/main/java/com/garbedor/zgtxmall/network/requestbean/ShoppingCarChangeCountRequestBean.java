/*
 * Holds the request body for changing the quantity of a cart item. Paras identifies the item by
 * its cart row id and SKU, and carries the new count and the scene the change comes from.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 购物车商品数量更改
 * 
 */
public class ShoppingCarChangeCountRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarChangeCountRequestBean() {
		super();
	}

	public class Paras {
		public String cartItemId; // 购物车表主键Id
		public String goodsSkuId; // 商品skuId
		public String newQuantity; // 新的商品数量
		public String scene; //当前场景，1：商品详情，2：购物车
		
	}

}
