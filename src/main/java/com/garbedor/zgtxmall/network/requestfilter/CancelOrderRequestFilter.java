/*
 * Prepares the order cancellation request. The constructor builds the bean and its inner Paras and
 * sets request method 2 and entry page code "6" on the inherited makeRequestParams. The filter
 * also overrides both of the base layer's error-code hooks.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CancelOrderRequestBean;

/**
 * 取消订单
 * 
 */
public class CancelOrderRequestFilter extends BaseRequestFilterLayer {

	public CancelOrderRequestBean cancelRequestBean;

	public CancelOrderRequestFilter(BaseParentActivity activity) {
		super(activity);
		cancelRequestBean = new CancelOrderRequestBean();
		// Paras must come from the bean instance because it is an inner class; without it, paras
		// stays null.
		cancelRequestBean.paras = cancelRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "6";
	}

	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType() {
		return 30001;
	}

}
