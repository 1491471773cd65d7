/*
 * Prepares the request carried by ProlongRequestBean with entryPageName "19". The constructor
 * creates Paras and turns on isTransparence, and the overrides return 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProlongRequestBean;

public class ProlongRequestFilter extends BaseRequestFilterLayer
{
	public ProlongRequestBean prolongRequestBean = new ProlongRequestBean();

	public ProlongRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		this.prolongRequestBean.paras = this.prolongRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "19";
		// This is an inherited flag; filters that do not set it keep the base layer's value.
		isTransparence = true;
	}

	@Override
	public int getNoNetCodeType()
	{
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType()
	{
		return 30002;
	}
}
