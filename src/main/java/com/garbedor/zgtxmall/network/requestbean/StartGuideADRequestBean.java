/*
 * Holds the request body for the startup guide advertisement; Paras picks which ad position to
 * load.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * # 启动引导广告接口
 */
public class StartGuideADRequestBean extends BaseRequestBean {
	public Paras paras;

	public StartGuideADRequestBean() {
		super();
	}

	public class Paras {
		public String adPositionId;// 广告位置ID
	}

}
