/*
 * Prepares the add-address request. The constructor builds the bean with its Paras and sets
 * request method 2 and entry page code "12". The filter also overrides the base layer's no-network
 * and request-failed codes, with 30001 and 30002 respectively.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.AddAddressRequestBean;

/**
 * 添加地址
 * 
 */
public class AddAddressRequestFilter extends BaseRequestFilterLayer {

	public AddAddressRequestBean addAddressRequestBean;

	public AddAddressRequestFilter(BaseParentActivity activity) {
		super(activity);
		addAddressRequestBean = new AddAddressRequestBean();
		// Paras is tied to this bean instance because it is an inner class; callers fill its
		// fields after construction.
		addAddressRequestBean.paras = addAddressRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "12";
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
