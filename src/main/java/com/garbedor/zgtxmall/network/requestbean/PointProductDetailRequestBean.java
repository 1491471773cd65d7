/*
 * Request bean whose Paras selects one points gift by giftId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class PointProductDetailRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String giftId;
	}
}
