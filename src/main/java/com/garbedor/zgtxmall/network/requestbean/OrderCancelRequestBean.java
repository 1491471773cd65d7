/*
 * Request bean whose Paras carries the order's id and number plus a cancelReason string.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 取消订单
 */
public class OrderCancelRequestBean extends BaseRequestBean {
	public Paras paras;

	public class Paras {
		public String orderId;
		public String orderNo;
		public String cancelReason;
	}
}
