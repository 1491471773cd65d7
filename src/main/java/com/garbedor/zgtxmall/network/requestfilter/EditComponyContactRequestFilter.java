/*
 * Builds one request with method code 2 and entry page key "155", creating the bean and its Paras
 * in the constructor without setting any value in them.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.EditComponyContactRequestBean;

/**
 * @Title: EditComponyContactRequestFilter.java
 **/
public class EditComponyContactRequestFilter extends BaseRequestFilterLayer {
	public EditComponyContactRequestBean editComponyContactRequestBean;

	public EditComponyContactRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		editComponyContactRequestBean = new EditComponyContactRequestBean();
		// The Paras is bound to this exact bean through bean.new; if the bean were still null,
		// this line would throw NullPointerException.
		editComponyContactRequestBean.paras = editComponyContactRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "155";

	}
}
