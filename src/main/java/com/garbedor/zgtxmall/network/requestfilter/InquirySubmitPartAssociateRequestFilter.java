/*
 * Configures a request filter with requestMethod 2 and entryPageName "112".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquirySubmitPartAssociateRequestBean;

/**
 * 询价连带项上传
 */
public class InquirySubmitPartAssociateRequestFilter extends BaseRequestFilterLayer{

	/**
	 * The field name matches its type name. Inside this class,
	 * InquirySubmitPartAssociateRequestBean.paras therefore resolves to this instance field, not
	 * to a static member.
	 */
	public InquirySubmitPartAssociateRequestBean InquirySubmitPartAssociateRequestBean = new InquirySubmitPartAssociateRequestBean();
	public InquirySubmitPartAssociateRequestFilter(BaseParentActivity activity) {
		super(activity);
		InquirySubmitPartAssociateRequestBean.paras = InquirySubmitPartAssociateRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "112";
	}
}
