/*
 * Sets up one request with method code 2 and entry page key "126"; its bean and Paras are created
 * in the constructor, and nothing inside them is set here.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CreateInquiryRequestBean;

/**
 * @Title: CreateInquiryRequestFilter.java
 * @Description: TODO(点击提交询价单按钮请求后台服务器，创建询价单)
 **/
public class CreateInquiryRequestFilter extends BaseRequestFilterLayer {
	/**
	 * The field name differs from its type, CreateInquiryRequestBean; the bean is reached through
	 * inquirySubmitRequestBean.
	 */
	public CreateInquiryRequestBean inquirySubmitRequestBean;

	public CreateInquiryRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		inquirySubmitRequestBean = new CreateInquiryRequestBean();
		inquirySubmitRequestBean.paras = inquirySubmitRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "126";
	}
}
