/*
 * Prepares the request carried by ProductVenderListRequestBean, with entryPageName "88" and
 * requestMethod 2. It relies on the base layer for its error codes.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProductVenderListRequestBean;

/**
 * 
 * 类说明:湘南价商家列表
 */
public class ProductVenderListRequestFilter extends BaseRequestFilterLayer
{
	public ProductVenderListRequestBean requestBean;
	
	public ProductVenderListRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// requestBean is null until this assignment, including during super(activity), so its
		// Paras is created straight after.
		requestBean = new ProductVenderListRequestBean();
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.entryPageName = "88";
		this.makeRequestParams.requestMethod = 2;
	}

}
