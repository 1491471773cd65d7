/*
 * Defines its own request bean as a static nested class with an empty Paras, then builds one
 * request with method code 2 and entry page key "142".
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

public class GetBankAccountRequestFilter extends BaseRequestFilterLayer {
	public GetBankAccountRequestBean getBankAccountRequestBean;

	public GetBankAccountRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		getBankAccountRequestBean = new GetBankAccountRequestBean();
		getBankAccountRequestBean.paras = getBankAccountRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "142";
	}

	/**
	 * Static, so it can be created without a filter instance; its Paras declares no fields, so
	 * there is nothing in it to fill.
	 */
	public static class GetBankAccountRequestBean extends BaseRequestBean {
		public Paras paras;

		public class Paras {
		}
	}
}
