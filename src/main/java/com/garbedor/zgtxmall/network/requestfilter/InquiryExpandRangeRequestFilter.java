/*
 * Configures a request filter in which the public bean receives a new inner Paras for callers to
 * fill. The constructor sets requestMethod 2 and entryPageName "69" on the base layer's
 * makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquiryExpandRangeRequestBean;

public class InquiryExpandRangeRequestFilter extends BaseRequestFilterLayer{

	public InquiryExpandRangeRequestBean inquiryExpandRangeRequestBean = new InquiryExpandRangeRequestBean();
	public InquiryExpandRangeRequestFilter(BaseParentActivity activity) {
		super(activity);
		inquiryExpandRangeRequestBean.paras = inquiryExpandRangeRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "69";
	}
}
