/*
 * Request bean with an empty Paras and no parameters beyond BaseRequestBean.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 获取该页的热搜
 */
public class SearchPageHotSearchRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
