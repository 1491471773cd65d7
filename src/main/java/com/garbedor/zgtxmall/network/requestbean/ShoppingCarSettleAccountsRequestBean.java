/*
 * Holds the request body for the check run when the cart's settle button is pressed; Paras
 * declares no fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 购物车点击结算的验证
 * 
 */
public class ShoppingCarSettleAccountsRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarSettleAccountsRequestBean() {
		super();
	}

	public class Paras {
		
	}

}
