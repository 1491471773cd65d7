/*
 * Configures one request with method code 2 and entry page key "165"; the constructor creates the
 * request bean and its Paras but sets none of their contents.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountWithdrawalRequestBean;

/**
 * @Title: CapitalAccountWithdrawalRequestFilter.java
 * @Description: TODO(提现)
 **/
public class CapitalAccountWithdrawalRequestFilter extends BaseRequestFilterLayer {
	public CapitalAccountWithdrawalRequestBean capitalAccountWithdrawalRequestBean;

	public CapitalAccountWithdrawalRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// Order matters here: the bean must exist before the next line calls bean.new Paras() on
		// it, or that call would throw NullPointerException.
		capitalAccountWithdrawalRequestBean = new CapitalAccountWithdrawalRequestBean();
		capitalAccountWithdrawalRequestBean.paras = capitalAccountWithdrawalRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "165";
	}
}
