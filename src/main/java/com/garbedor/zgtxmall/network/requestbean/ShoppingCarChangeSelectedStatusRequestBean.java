/*
 * Holds the request body that marks one or more cart items as selected or not selected in a single
 * call. Several ids go into one string, and one status applies to all of them.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 购物车（单/多)商品的选中/不选中
 * 
 */
public class ShoppingCarChangeSelectedStatusRequestBean extends
		BaseRequestBean {
	public Paras paras;

	public ShoppingCarChangeSelectedStatusRequestBean() {
		super();
	}

	public class Paras {
		public String cartItemIds; //购物车主表id(逗号分隔)，如：10002905,10002908
		public String isSelected; //选中状态(1：选中，0：不选)(必填)
		
	}

}
