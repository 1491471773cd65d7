/*
 * Request bean with an empty Paras, so the clear takes no parameters of its own.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 清除所有搜索记录
 */
public class SearchProductKeywordHistoryClearRequestBean extends
		BaseRequestBean {
	public Paras paras;

	public class Paras {

	}
}
