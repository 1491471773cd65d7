/*
 * Holds the request body for the store regions when logged in. The result is narrowed by optional
 * province and city ids in Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 获取门店地区列表（登录状态下）
 */
public class StationCityLoginRequestBean extends BaseRequestBean {
	public Paras paras;

	public StationCityLoginRequestBean() {
		super();
	}

	public class Paras {
        public String provinceId;//	省Id(为空时，获取所有的支持省市地区)
        public String cityId;// 	市Id(为空时，获取该省下所有的适合市地区)
	}

}
