/*
 * Sets up a request filter whose public bean gets a fresh Paras. The constructor sets
 * requestMethod 2 and entryPageName "49" on makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.MainBusiListRequestBean;

/**
 * 首页经营数据请求类
 */
public class MainBusiListRequestFilter extends BaseRequestFilterLayer{

	public MainBusiListRequestFilter(BaseParentActivity activity) {
		super(activity);
		// The bean field below is initialized right after super() returns, so it is already
		// non-null here.
		mainBusiListRequestBean.paras = mainBusiListRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "49";
	}
	public MainBusiListRequestBean mainBusiListRequestBean = new MainBusiListRequestBean();
}
