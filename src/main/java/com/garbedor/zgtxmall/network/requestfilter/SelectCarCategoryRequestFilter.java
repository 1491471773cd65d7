/*
 * Creates a request bean with an empty Paras object, then sets entry page name "124" and request
 * method 2 on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SelectCarCategoryRequestBean;

public class SelectCarCategoryRequestFilter extends BaseRequestFilterLayer {
	public SelectCarCategoryRequestBean requestBean;
	public SelectCarCategoryRequestFilter(BaseParentActivity context) {
		super(context);
		requestBean = new SelectCarCategoryRequestBean();
		// Paras is an inner class, so it is built through the bean instance just created.
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.entryPageName = "124";
		makeRequestParams.requestMethod = 2;
	}
}
