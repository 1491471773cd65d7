/*
 * Holds the request body for deleting several cart items at once; their ids travel as one
 * comma-separated string in Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 从购物车中删除多个商品
 * 
 */
public class ShoppingCarDeleteMoreRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarDeleteMoreRequestBean() {
		super();
	}

	public class Paras {
		public String cartItemIds; //购物车主表id(逗号分隔)，如：10002905,10002908
		
	}

}
