/*
 * Builds a request filter for one call. The constructor attaches an empty Paras to the public bean
 * and sets requestMethod 2 and entryPageName "68" on makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquiryEndRequestBean;

public class InquiryEndRequestFilter extends BaseRequestFilterLayer{

	public InquiryEndRequestBean inquiryEndRequestBean = new InquiryEndRequestBean();
	public InquiryEndRequestFilter(BaseParentActivity activity) {
		super(activity);
		inquiryEndRequestBean.paras = inquiryEndRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "68";
	}
}
