/*
 * Configures one request with method code 2 and entry page key "13". It overrides the no-network
 * and request-failed code types to return 30001 and 30002 without consulting any state.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.EditAddressRequestBean;

/**
 * @Title: EditAddressRequestFilter.java
 * @Description: TODO(修改收货地址)
 **/
public class EditAddressRequestFilter extends BaseRequestFilterLayer {
	public EditAddressRequestBean editAddressRequestBean;

	public EditAddressRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// The bean is created first because the next line needs it as the enclosing instance for
		// its Paras.
		editAddressRequestBean = new EditAddressRequestBean();
		editAddressRequestBean.paras = editAddressRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "13";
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
