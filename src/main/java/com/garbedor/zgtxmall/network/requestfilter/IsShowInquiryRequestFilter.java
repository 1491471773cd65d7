/*
 * Builds a request filter whose public bean receives an empty Paras. The constructor sets
 * requestMethod 2 and entryPageName "119" on the base layer's makeRequestParams before callers
 * fill in values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.IsShowInquiryRequestBean;

public class IsShowInquiryRequestFilter extends BaseRequestFilterLayer{

	public IsShowInquiryRequestBean isShowInquiryRequestBean = new IsShowInquiryRequestBean();
	public IsShowInquiryRequestFilter(BaseParentActivity activity) {
		super(activity);
		isShowInquiryRequestBean.paras = isShowInquiryRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "119";
	}
}
