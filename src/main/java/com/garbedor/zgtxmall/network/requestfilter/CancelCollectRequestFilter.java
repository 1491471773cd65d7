/*
 * Prepares the request for cancelling a product favourite. The constructor builds the bean and its
 * Paras and sets request method 2 and entry page code "39". The overrides give 30001 for no
 * network and 30002 for a failed request.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CancelCollectRequestBean;

/**
 * 取消产品收藏
 * 
 */
public class CancelCollectRequestFilter extends BaseRequestFilterLayer {

	public CancelCollectRequestBean cancelCollectRequestBean;

	public CancelCollectRequestFilter(BaseParentActivity activity) {
		super(activity);
		cancelCollectRequestBean = new CancelCollectRequestBean();
		// This attaches the inner Paras so that callers can set its fields right after
		// constructing the filter.
		cancelCollectRequestBean.paras = cancelCollectRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "39";
	}

	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}

}
