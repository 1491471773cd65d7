/*
 * Builds a request filter whose public bean starts with a new Paras. The constructor sets
 * requestMethod 2 and entryPageName "72" on the shared makeRequestParams from the base layer.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquiryOrderSubmitRequestBean;

public class InquiryOrderSubmitRequestFilter extends BaseRequestFilterLayer{

	public InquiryOrderSubmitRequestBean inquiryOrderSubmitRequestBean = new InquiryOrderSubmitRequestBean();
	public InquiryOrderSubmitRequestFilter(BaseParentActivity activity) {
		super(activity);
		inquiryOrderSubmitRequestBean.paras = inquiryOrderSubmitRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "72";
	}
}
