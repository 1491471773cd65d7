/*
 * Request bean with an empty Paras, so the query takes no parameters itself.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 获取服务门店地址信息
 */
public class ServiceStoreAddressQueryRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
