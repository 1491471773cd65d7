package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/*
 * Paras Y Paras对象 [M] # 参数对象
 * distributorId Y String [M] # 配件经销商Id
 * storeId Y String [M] # 门店Id
 * goodsSkuId Y String [M] # 商品skuId
 * quantity Y String [M] # 商品数量
 * source Y String [M] # app端手机号
 */
/**
 * # 加入购物车
 * 
 */
public class ShoppingCarAddRequestBean extends BaseRequestBean {
	/**
	 * Null until assigned; create it through this bean with bean.new Paras().
	 */
	public Paras paras;

	public ShoppingCarAddRequestBean() {
		super();
	}

	/**
	 * Every field, quantity included, is a String, so callers must convert counts to text
	 * themselves.
	 */
	public class Paras {
		public String distributorId;
		public String storeId;
		public String goodsSkuId;
		/**
		 * Sent as text, for example "3", not as a number.
		 */
		public String quantity;
		public String source;
		
	}

}
