/*
 * Prepares the request carried by PointLogRequestBean. The constructor creates the bean's Paras
 * and sets requestMethod and entryPageName "41", and the two overrides return the fixed codes
 * 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.PointLogRequestBean;

public class PointLogRequestFilter extends BaseRequestFilterLayer
{
	public PointLogRequestBean pointLogRequestBean = new PointLogRequestBean();

	public PointLogRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// Paras is an inner class, so it can only be created through an existing bean instance.
		this.pointLogRequestBean.paras = this.pointLogRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "41";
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
