/*
 * Prepares the request carried by PointProductDetailRequestBean, with an empty Paras ready for the
 * caller. The request uses requestMethod 2 and entryPageName "60", and the overrides return 30001
 * and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.PointProductDetailRequestBean;

/**
 * 类说明:积分捆绑商品详情
 */
public class PointProductDetailRequestFilter extends BaseRequestFilterLayer
{
	public PointProductDetailRequestBean pointProductDetailRequestBean = new PointProductDetailRequestBean();

	public PointProductDetailRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// The bean already exists here because field initializers run as soon as super(activity)
		// returns.
		this.pointProductDetailRequestBean.paras = this.pointProductDetailRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "60";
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
