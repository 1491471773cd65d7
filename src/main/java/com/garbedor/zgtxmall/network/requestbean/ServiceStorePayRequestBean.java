/*
 * Request bean carrying the top-up amount and the payment method, both as Strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 充值支付
 */
public class ServiceStorePayRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		/**
		 * 充值金额
		 */
		public String payableMoney;

		/**
		 * 支付方式
		 */
		public String payType;
	}
}
