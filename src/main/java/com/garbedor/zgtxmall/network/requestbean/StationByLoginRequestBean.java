/*
 * Holds the request body for the store list when logged in; Paras declares no fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 获取门店列表（登录状态下）
 * 
 */
public class StationByLoginRequestBean extends BaseRequestBean {
	public Paras paras;

	public StationByLoginRequestBean() {
		super();
	}

	public class Paras {
		
	}

}
