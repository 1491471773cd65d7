/*
 * Configures a request filter with requestMethod 2 and entryPageName "63". It sets the inherited
 * isTransparence flag, and it replaces the base no-net and request-failed codes with 30001 and
 * 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.LogisticsDetailRequestBean;

public class LogisticsDetailRequestFilter extends BaseRequestFilterLayer{

	public LogisticsDetailRequestBean logisticsDetailRequestBean = new LogisticsDetailRequestBean();
	public LogisticsDetailRequestFilter(BaseParentActivity activity) {
		super(activity);
		logisticsDetailRequestBean.paras = logisticsDetailRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "63";
		// Set after the request parameters; this only changes the inherited flag's value for this
		// filter.
		isTransparence = true;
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
