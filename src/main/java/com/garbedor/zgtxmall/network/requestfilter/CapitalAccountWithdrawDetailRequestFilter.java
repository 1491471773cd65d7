/*
 * Prepares one request with method code 2 and entry page key "169", creating its request bean and
 * attaching a Paras made from that same bean instance.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountWithdrawDetailRequestBean;

/**
 * @Title: CapitalAccountWithdrawDetailRequestFilter.java
 * @Description: TODO(提现订单详情)
 **/
public class CapitalAccountWithdrawDetailRequestFilter extends BaseRequestFilterLayer {
	public CapitalAccountWithdrawDetailRequestBean capitalAccountWithdrawDetailRequestBean;

	public CapitalAccountWithdrawDetailRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		capitalAccountWithdrawDetailRequestBean = new CapitalAccountWithdrawDetailRequestBean();
		// The bean.new form binds this Paras to the bean just created; a Paras cannot be built
		// without an enclosing bean.
		capitalAccountWithdrawDetailRequestBean.paras = capitalAccountWithdrawDetailRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "169";

	}
}
