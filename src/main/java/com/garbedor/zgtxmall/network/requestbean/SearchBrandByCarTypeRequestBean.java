/*
 * Request bean whose Paras carries a single carType string to filter brands.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 按车型查品牌
 */
public class SearchBrandByCarTypeRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String carType; // 车型
	}

}
