/*
 * Holds the request body for deleting all active cart items; its Paras declares no fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 删除全部已生效的购物车商品
 * 
 */
public class ShoppingCarClearAllRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarClearAllRequestBean() {
		super();
	}

	public class Paras {
		
	}

}
