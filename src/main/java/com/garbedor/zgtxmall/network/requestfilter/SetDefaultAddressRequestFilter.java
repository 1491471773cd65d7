/*
 * Sets up a request with an empty Paras for the caller to fill, entry page "15" and request method
 * 2. It also overrides the two code hooks to return fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.SetDefaultAddressRequestBean;

//设置默认地址
public class SetDefaultAddressRequestFilter extends BaseRequestFilterLayer{
	
	public SetDefaultAddressRequestBean setDefaultRequestBean;
	
	public SetDefaultAddressRequestFilter(BaseParentActivity context) {
		super(context);
		this.setDefaultRequestBean = new SetDefaultAddressRequestBean();
		this.setDefaultRequestBean.paras = setDefaultRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "15";
	}

	/**
	 * Replaces the base hook result with the fixed code 30001; the failed-request hook below
	 * returns 30002.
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
