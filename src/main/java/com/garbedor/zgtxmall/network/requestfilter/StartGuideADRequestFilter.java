/*
 * Sets up the guide-ad request. The bean gets an empty Paras for the caller to fill, with request
 * method 2 and entry page "148". Both code hooks return fixed values instead of the base results.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.StartGuideADRequestBean;

//引导广告
public class StartGuideADRequestFilter extends BaseRequestFilterLayer {
	public StartGuideADRequestBean startGuideADRequestBean;

	public StartGuideADRequestFilter(BaseParentActivity context) {
		super(context);
		this.startGuideADRequestBean = new StartGuideADRequestBean();
		this.startGuideADRequestBean.paras = startGuideADRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "148";
	}

	/**
	 * Returns the constant 30001; the failed-request hook below returns 30002.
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
