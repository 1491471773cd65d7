/*
 * Request bean whose Paras holds just the master brand id.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class SearchSmallSubBrandAndModelRequestBean extends
		BaseRequestBean {

	public Paras paras;

	public class Paras {
		/* 品牌id */
		public String masterBrandId;
	}
}
