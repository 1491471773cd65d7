/*
 * Sets up a request filter with requestMethod 2 and entryPageName "65".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquirySearchCarMessageRequestBean;

/**
 * 询价查询车辆信息
 **/
public class InquirySearchCarMessageRequestFilter extends BaseRequestFilterLayer{

	public InquirySearchCarMessageRequestFilter(BaseParentActivity activity) {
		super(activity);
		// The bean is declared after the constructor, yet Java has already run its initializer
		// here. Paras needs that bean as its enclosing instance.
		inquiryCarMessageRequestBean.paras = inquiryCarMessageRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "65";
	}
	
	public InquirySearchCarMessageRequestBean inquiryCarMessageRequestBean = new InquirySearchCarMessageRequestBean();
}
