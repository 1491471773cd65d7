/*
 * Holds the request body for deleting a single cart item, which is picked by its cart detail row
 * id in Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 从购物车中删除一个商品
 * 
 */
public class ShoppingCarDeleteOneRequestBean extends BaseRequestBean {
	public Paras paras;

	public ShoppingCarDeleteOneRequestBean() {
		super();
	}

	public class Paras {
		public String cartItemId; //删除购物车明细表Id
		
	}

}
