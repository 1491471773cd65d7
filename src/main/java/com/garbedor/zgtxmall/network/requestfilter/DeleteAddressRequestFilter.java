/*
 * Configures one request with method code 2 and entry page key "16", sets the inherited
 * isTransparence flag to true, and makes the two failure code types return 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.DeleteAddressRequestBean;

/**
 * @Title: DeleteAddressRequestFilter.java
 * @Description: TODO(删除收货地址)
 **/
public class DeleteAddressRequestFilter extends BaseRequestFilterLayer {
	public DeleteAddressRequestBean deleteAddressRequestBean;

	public DeleteAddressRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		deleteAddressRequestBean = new DeleteAddressRequestBean();
		deleteAddressRequestBean.paras = deleteAddressRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "16";
		isTransparence = true;
	}

	/**
	 * Returns the same constant on every call, regardless of any state: 30001 here and 30002 in
	 * the method below.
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
