/*
 * Request bean with an empty Paras, so it adds nothing beyond what BaseRequestBean holds.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 获取我的询价品牌列表
 */
public class MyEnquiryRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
