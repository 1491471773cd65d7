/*
 * Holds the request body for selecting or unselecting every cart item at once, driven by a single
 * status flag in Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 购物车商品全选及全不选
 * 
 */
public class ShoppingCarSelectAllAnUnselectRequestBean extends
		BaseRequestBean {
	public Paras paras;

	public ShoppingCarSelectAllAnUnselectRequestBean() {
		super();
	}

	public class Paras {
		public String selectStatus; //选中状态(1：选中，0：不选)(必填)
		
	}

}
