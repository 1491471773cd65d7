/*
 * Builds a request filter with a public bean that starts with an empty Paras. The constructor sets
 * requestMethod 2 and entryPageName "128" on makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.MyEnquiryRequestBean;

public class MyEnquiryCountRequestFilter extends BaseRequestFilterLayer{

	public MyEnquiryRequestBean inquiryRequestBean = new MyEnquiryRequestBean();
	public MyEnquiryCountRequestFilter(BaseParentActivity activity) {
		super(activity);
		inquiryRequestBean.paras = inquiryRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "128";
	}
}
