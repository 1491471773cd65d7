/*
 * Request bean with an empty Paras, so it adds no parameters of its own.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 配件搜索记录
 */
public class SearchProductKeywordHistoryRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
