/*
 * Request bean with an empty Paras, so it contributes no parameters itself.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class ProvinceListRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
