/*
 * Configures a request filter with entryPageName "70" and requestMethod 2.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquiryQuoteListRequestBean;

/**
 * 询价商家报价列表
 */
public class InquiryQuoteListRequestFilter extends BaseRequestFilterLayer{

	public InquiryQuoteListRequestFilter(BaseParentActivity activity) {
		super(activity);
		// The bean field sits below the constructor but is initialized as soon as super() returns,
		// so this assignment does not hit null.
		inquiryQuoteListRequestBean.paras = inquiryQuoteListRequestBean.new Paras();
		makeRequestParams.entryPageName = "70";
		makeRequestParams.requestMethod = 2;
	}
	
	public InquiryQuoteListRequestBean inquiryQuoteListRequestBean = new InquiryQuoteListRequestBean();
}
