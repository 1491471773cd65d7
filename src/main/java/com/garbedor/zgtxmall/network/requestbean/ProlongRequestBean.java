/*
 * Request bean naming an order plus a flag string that selects the kind of renewal.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 续单
 */
public class ProlongRequestBean extends BaseRequestBean {
	public Paras paras;

	public class Paras {
		public String orderId;

		// 0续单1简单续单2高级续单
		public String flag;
	}
}
