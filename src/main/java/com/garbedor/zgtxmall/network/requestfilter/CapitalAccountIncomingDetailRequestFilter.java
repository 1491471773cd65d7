/*
 * Prepares one request whose parameters sit in a public bean. After the superclass is set up with
 * the activity, the constructor attaches a fresh Paras to the bean and writes method code 2 and
 * entry page key "168" on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountIncomingDetailRequestBean;

/**
 * @Title: CapitalAccountIncomingDetailRequestFilter.java
 * @Description: TODO(获取收入订单详情)
 **/
public class CapitalAccountIncomingDetailRequestFilter extends BaseRequestFilterLayer {
	public CapitalAccountIncomingDetailRequestBean capitalAccountIncomingDetailRequestBean;

	public CapitalAccountIncomingDetailRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		capitalAccountIncomingDetailRequestBean = new CapitalAccountIncomingDetailRequestBean();
		capitalAccountIncomingDetailRequestBean.paras = capitalAccountIncomingDetailRequestBean.new Paras();
		// makeRequestParams is never created in this class, so these writes depend on the
		// superclass constructor having already filled it.
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "168";

	}
}
