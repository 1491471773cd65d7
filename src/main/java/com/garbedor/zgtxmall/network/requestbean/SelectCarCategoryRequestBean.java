/*
 * Request bean with an empty Paras, so the category query adds no parameters beyond
 * BaseRequestBean.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * @category 查询车辆品牌归属类别<br>
 *           大车-usedcar<br>
 *           小车-smallcar<br>
 *           配件-parts<br>
 *           机油-oil
 */
public class SelectCarCategoryRequestBean extends BaseRequestBean{

	public Paras paras;
	
	public class Paras{
		
	}
}
