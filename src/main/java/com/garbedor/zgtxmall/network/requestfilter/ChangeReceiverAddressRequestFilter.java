/*
 * Sets up one request with method code 2 and entry page key "8". It replaces the two code types
 * the base layer reports, for no network and for a failed request, with the fixed values 30001 and
 * 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ChangeReceiverAddressRequestBean;

/**
 * @Title: ChangeReceiverAddressRequestFilter.java
 * @Description: TODO(更换默认地址)
 **/
public class ChangeReceiverAddressRequestFilter extends BaseRequestFilterLayer {
	public ChangeReceiverAddressRequestBean changeReceiverAddressRequestBean;

	public ChangeReceiverAddressRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		changeReceiverAddressRequestBean = new ChangeReceiverAddressRequestBean();
		changeReceiverAddressRequestBean.paras = changeReceiverAddressRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "8";
	}

	/**
	 * Whatever BaseRequestFilterLayer would return here is ignored for this request; every call
	 * gives 30001.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}

}
