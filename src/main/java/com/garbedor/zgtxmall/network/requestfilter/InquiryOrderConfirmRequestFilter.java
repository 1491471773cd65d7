/*
 * Configures a request filter. The constructor gives the public bean an empty Paras and sets
 * requestMethod 2 and entryPageName "71" on the inherited makeRequestParams, which the base layer
 * reads when building the call.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquiryOrderConfirmRequestBean;

public class InquiryOrderConfirmRequestFilter extends BaseRequestFilterLayer{

	public InquiryOrderConfirmRequestBean inquiryOrderConfirmRequestBean = new InquiryOrderConfirmRequestBean();
	public InquiryOrderConfirmRequestFilter(BaseParentActivity activity) {
		super(activity);
		inquiryOrderConfirmRequestBean.paras = inquiryOrderConfirmRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "71";
	}
}
