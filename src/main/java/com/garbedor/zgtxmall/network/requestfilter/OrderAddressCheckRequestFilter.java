/*
 * Sets up a request filter with entryPageName "115" and requestMethod 2.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.OrderAddressCheckRequestBean;

/**
 * 通用订单地址校验
 */
public class OrderAddressCheckRequestFilter extends BaseRequestFilterLayer{

	public OrderAddressCheckRequestFilter(
			BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// The bean field declared after this constructor is already initialized, because field
		// initializers run once super() returns.
		orderAddressCheckRequestBean.paras = orderAddressCheckRequestBean.new Paras();
		makeRequestParams.entryPageName = "115";
		makeRequestParams.requestMethod = 2;
	}
	public OrderAddressCheckRequestBean orderAddressCheckRequestBean = new OrderAddressCheckRequestBean();
	
	/**
	 * Returns 30001 here and 30002 for a failed request instead of the base layer's values, as the
	 * login, logistics and pay filters also do.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}
	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}
}
