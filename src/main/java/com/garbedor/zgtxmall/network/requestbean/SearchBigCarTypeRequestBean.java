/*
 * Request bean whose Paras holds only the big-car master brand id.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchBigCarTypeRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		/* 大车品牌id */
		public String bigCarMasterBrandId;
	}
}
