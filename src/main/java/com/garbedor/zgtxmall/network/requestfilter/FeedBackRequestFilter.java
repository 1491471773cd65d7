/*
 * Sets up one request with method code 2 and entry page key "11", switches on isTransparence, and
 * pins the no-network and request-failed code types at 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.FeedBackRequestBean;

/**
 * @Title: FeedBackRequestFilter.java
 * @Description: TODO(反馈)
 **/
public class FeedBackRequestFilter extends BaseRequestFilterLayer {
	public FeedBackRequestBean feedBackRequestBean;

	public FeedBackRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		feedBackRequestBean = new FeedBackRequestBean();
		feedBackRequestBean.paras = feedBackRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "11";
		isTransparence = true;
	}

	/**
	 * The override drops whatever the base layer would return for this case.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}

}
