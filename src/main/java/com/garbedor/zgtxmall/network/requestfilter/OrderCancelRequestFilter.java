/*
 * Configures a request filter with entryPageName "28" and requestMethod 2. It clears the base
 * no-net and request-failed layout flags.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.OrderCancelRequestBean;

/**
 * 通用订单取消
 */
public class OrderCancelRequestFilter extends BaseRequestFilterLayer{

	public OrderCancelRequestFilter(
			BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// requestBean, declared below, has been initialized by this point because Java runs field
		// initializers right after super().
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "28";
		makeRequestParams.requestMethod = 2;
		isNeedNoNetLayout = false;
		isNeedRequestFailedLayout =false;
	}
	public OrderCancelRequestBean requestBean = new OrderCancelRequestBean();
}
