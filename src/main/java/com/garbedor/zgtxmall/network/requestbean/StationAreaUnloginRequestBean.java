/*
 * Holds the request body for the store list when not logged in. Unlike most beans here, it does
 * not extend the base request bean, and it carries the phone number both at the top level and
 * inside Paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * # 获取门店列表（未登录状态下）
 * 
 */
public class StationAreaUnloginRequestBean {

    public String mobile;//	APP端手机号
    public Paras paras;

	public class Paras {
        public String provinceId;//	省id
        public String cityId;//	市id

        public String mobile; // APP端手机号
	}

}
