/*
 * Sets up a request filter with entryPageName "5" and requestMethod 2, and clears the inherited
 * no-net and request-failed layout flags.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.OrderDetailRequestBean;

/**
 * 通用订单详情
 */
public class OrderDetailRequestFilter extends BaseRequestFilterLayer{

	public OrderDetailRequestFilter(
			BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// Safe from null here because requestBean's initializer runs once super() returns, even
		// though the field is declared later.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "5";
		makeRequestParams.requestMethod = 2;
		isNeedNoNetLayout = false;
		isNeedRequestFailedLayout =false;
	}
	public OrderDetailRequestBean requestBean = new OrderDetailRequestBean();
}
