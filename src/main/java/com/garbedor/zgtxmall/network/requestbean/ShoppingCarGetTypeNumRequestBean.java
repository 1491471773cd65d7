/*
 * Holds the request body for the number of distinct product kinds in the cart; Paras declares no
 * fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 获取购物车商品种类数接口
 * 
 */
public class ShoppingCarGetTypeNumRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarGetTypeNumRequestBean() {
		super();
	}

	public class Paras {
		
	}

}
