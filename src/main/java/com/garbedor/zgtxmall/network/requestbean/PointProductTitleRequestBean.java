/*
 * Request bean with an empty Paras, so it adds no parameters of its own.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class PointProductTitleRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {

	}
}
