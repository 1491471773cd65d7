/*
 * Prepares a request filter whose entryPageName depends on payType. It always sets requestMethod
 * 2, and it overrides the no-net and request-failed codes with 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.OrderPayRequestBean;

/**
 * 发起订单支付
 */
public class OrderPayRequestFilter extends BaseRequestFilterLayer{

	public OrderPayRequestFilter(
			BaseParentActivity baseParentActivity, int payType) {
		super(baseParentActivity);
		orderPayRequestBean.paras = orderPayRequestBean.new Paras();
		// For example, payType 0 gives "7" and payType 1 gives "114". Any other value matches no
		// case, so entryPageName keeps whatever value the base layer set.
		switch (payType){
		case 0:
			makeRequestParams.entryPageName = "7";
			break;
		case 1:
			makeRequestParams.entryPageName = "114";
			break;
		}
		makeRequestParams.requestMethod = 2;
	}
	public OrderPayRequestBean orderPayRequestBean = new OrderPayRequestBean();
	
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}
	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}
}
