/*
 * Builds the settings for one request: the constructor creates a new request bean with its Paras,
 * then sets the inherited method code to 2 and the entry page key to "164".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountBalanceRequestBean;

/**
 * @Title: CapitalAccountBalanceRequestFilter.java
 * @Description: TODO(资金账户首页)
 **/
public class CapitalAccountBalanceRequestFilter extends BaseRequestFilterLayer {
	public CapitalAccountBalanceRequestBean capitalAccountBalanceRequestBean;

	public CapitalAccountBalanceRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// Paras is an inner class of the bean, so it can only be made through this bean instance;
		// the bean has to exist first.
		capitalAccountBalanceRequestBean = new CapitalAccountBalanceRequestBean();
		capitalAccountBalanceRequestBean.paras = capitalAccountBalanceRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "164";
	}
}
