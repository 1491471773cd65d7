/*
 * Request bean with an empty Paras; any data it carries comes only from BaseRequestBean.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 检查该用户有没有red packet
 */
public class MyRedPackageRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
