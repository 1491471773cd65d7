/*
 * Request bean with an empty Paras, so it supplies no parameters itself.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 注册页面上的所有信息
 */
public class RegisterInfoRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
