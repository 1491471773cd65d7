/*
 * Sets up one request with entry page key "166": the constructor builds the bean, gives it a new
 * Paras, and stores method code 2 on the inherited request settings.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CapitalAccountIncomingListRequestBean;

/**
 * @Title: CapitalAccountIncomingListRequestFilter.java
 * @Description: TODO(获取收入订单列表)
 **/
public class CapitalAccountIncomingListRequestFilter extends BaseRequestFilterLayer {
	/**
	 * Public, and holding only a fresh Paras; the constructor sets no request value inside it.
	 */
	public CapitalAccountIncomingListRequestBean capitalAccountIncomingListRequestBean;

	public CapitalAccountIncomingListRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		capitalAccountIncomingListRequestBean = new CapitalAccountIncomingListRequestBean();
		capitalAccountIncomingListRequestBean.paras = capitalAccountIncomingListRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "166";
	}
}
