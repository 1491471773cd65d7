/*
 * Configures a request filter whose public bean gets a fresh Paras. The constructor sets
 * requestMethod 2 and entryPageName "67" on the inherited makeRequestParams before callers fill in
 * parameters.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquiryDetailRequestBean;

public class InquiryDetailRequestFilter extends BaseRequestFilterLayer{

	public InquiryDetailRequestBean inquiryDetailRequestBean = new InquiryDetailRequestBean();
	public InquiryDetailRequestFilter(BaseParentActivity activity) {
		super(activity);
		inquiryDetailRequestBean.paras = inquiryDetailRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "67";
	}
}
