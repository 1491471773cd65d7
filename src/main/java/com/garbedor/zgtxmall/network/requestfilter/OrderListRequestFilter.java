/*
 * Configures a request filter with entryPageName "1" and requestMethod 2. It turns off the base
 * no-net and request-failed layout flags.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.OrderListRequestBean;

/**
 * 通用订单列表
 */
public class OrderListRequestFilter extends BaseRequestFilterLayer{

	public OrderListRequestFilter(
			BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// The requestBean initializer has already run after super(), so assigning paras here does
		// not hit null.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "1";
		makeRequestParams.requestMethod = 2;
		isNeedNoNetLayout = false;
		isNeedRequestFailedLayout =false;
	}
	public OrderListRequestBean requestBean = new OrderListRequestBean();
}
