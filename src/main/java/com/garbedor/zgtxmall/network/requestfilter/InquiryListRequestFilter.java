/*
 * Sets up a request filter with entryPageName "66" and requestMethod 2. It clears the base no-net
 * and request-failed layout flags.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.InquiryListRequestBean;

/**
 * 询价列表
 */
public class InquiryListRequestFilter extends BaseRequestFilterLayer{

	public InquiryListRequestFilter(
			BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// The field declared below is initialized right after super() returns, so it is non-null
		// by this line.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "66";
		makeRequestParams.requestMethod = 2;
		isNeedNoNetLayout = false;
		isNeedRequestFailedLayout =false;
	}
	public InquiryListRequestBean requestBean = new InquiryListRequestBean();
}
