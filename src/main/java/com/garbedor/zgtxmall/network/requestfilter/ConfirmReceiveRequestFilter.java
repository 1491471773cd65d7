/*
 * Builds one request with method code 2 and entry page key "20", turns on the inherited
 * isTransparence flag, and fixes the no-network and request-failed code types at 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ConfirmReceiveRequestBean;

/**
 * @Title: ConfirmReceiveRequestFilter.java
 * @Description: TODO(确定收获)
 **/
public class ConfirmReceiveRequestFilter extends BaseRequestFilterLayer {
	public ConfirmReceiveRequestBean confirmReceiveRequestBean;

	public ConfirmReceiveRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		confirmReceiveRequestBean = new ConfirmReceiveRequestBean();
		confirmReceiveRequestBean.paras = confirmReceiveRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "20";
		// Filters that skip this line keep whatever value the base layer gives isTransparence.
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
