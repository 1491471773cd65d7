/*
 * Request bean pairing an order number with a corpId to ask for the payment result.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 返回支付结果
 */
public class PaySucessRedPacketRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		// 订单号
		public String orderNo;

		// 企业id
		public String corpId;
	}
}
