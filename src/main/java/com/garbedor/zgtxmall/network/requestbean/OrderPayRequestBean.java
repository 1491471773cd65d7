/*
 * Request bean carrying the order, seller name, price, device details and an expiry time for a
 * payment submission.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 用于提交订单支付信息
 */
public class OrderPayRequestBean extends BaseRequestBean {
	public Paras paras;

	public class Paras {
		public String orderId;
		public String orderNo;
		public String distributorName;
		/**
		 * The price travels as a String, so no numeric parsing or rounding happens in this bean.
		 */
		public String sumUnitPrice;
		public String deviceSystem;
		public String deviceSystemVersion;
		/**
		 * As a primitive long, expireTime reads as 0 until it is set.
		 */
		public long expireTime;
	}
}
