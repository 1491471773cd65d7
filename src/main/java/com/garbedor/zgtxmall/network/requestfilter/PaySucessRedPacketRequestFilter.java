/*
 * Configures a request filter with requestMethod 2 and entryPageName "132".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.PaySucessRedPacketRequestBean;

/**
 * 支付成功红包 
 */
public class PaySucessRedPacketRequestFilter extends BaseRequestFilterLayer{

	public PaySucessRedPacketRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// paySucessRedPacketRequestBean is declared below the constructor, but its initializer
		// runs right after super() returns, so this line finds it set. Callers then fill the new
		// Paras.
		paySucessRedPacketRequestBean.paras = paySucessRedPacketRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "132";
		}
	
	public PaySucessRedPacketRequestBean paySucessRedPacketRequestBean = new PaySucessRedPacketRequestBean();
}
