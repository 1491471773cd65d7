/*
 * Holds the request body for fetching the user's cart list; Paras declares no fields of its own.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 根据用户id获得用户购物车集合
 * 
 */
public class ShoppingCarListRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarListRequestBean() {
		super();
	}

	public class Paras {
		
	}

}
