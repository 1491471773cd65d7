/*
 * Holds the request body for removing invalid cart items, naming the cart and the ids of the items
 * to drop.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 删除购物车多个无效商品
 * 
 */
public class ShoppingCarClearInvalidRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarClearInvalidRequestBean() {
		super();
	}

	public class Paras {
		public String cartId;
		public String cartItemIds;
	}

}
