/*
 * Sets up the request carried by PointProductSubmitRequestBean with entryPageName "61" and
 * requestMethod 2. The constructor creates Paras, and the two overrides return 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.PointProductSubmitRequestBean;

public class PointProductSubmitRequestFilter extends BaseRequestFilterLayer
{
	public PointProductSubmitRequestBean pointProductSubmitRequestBean = new PointProductSubmitRequestBean();

	public PointProductSubmitRequestFilter(BaseParentActivity activity)
	{
		super(activity);
        // Paras is an inner class, so it needs the bean as its outer instance; this is why the
        // bean is created first.
        this.pointProductSubmitRequestBean.paras = this.pointProductSubmitRequestBean.new Paras();
        this.makeRequestParams.requestMethod = 2;
        this.makeRequestParams.entryPageName = "61";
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
