/*
 * Sets up one request: a new bean with a new Paras, plus method code 2 and entry page key "167" on
 * the inherited settings, all fixed in the constructor.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountWithdrawListRequestBean;

/**
 * @Title: CapitalAccountWithdrawListRequestFilter.java
 * @Description: TODO(提现订单列表)
 **/
public class CapitalAccountWithdrawListRequestFilter extends BaseRequestFilterLayer {
	/**
	 * Public; the constructor sets no value inside its Paras.
	 */
	public CapitalAccountWithdrawListRequestBean capitalAccountWithdrawListRequestBean;

	public CapitalAccountWithdrawListRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		capitalAccountWithdrawListRequestBean = new CapitalAccountWithdrawListRequestBean();
		capitalAccountWithdrawListRequestBean.paras = capitalAccountWithdrawListRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "167";
	}
}
