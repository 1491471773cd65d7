/*
 * Prepares the request carried by ProductDetailRequestBean with entryPageName "87" and
 * requestMethod 2. It keeps the base layer's error-code methods because it overrides neither.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProductDetailRequestBean;

/**
 * 
 * 类说明:湘南价详情
 */
public class ProductDetailRequestFilter extends BaseRequestFilterLayer
{
	public ProductDetailRequestBean requestBean;
	
	public ProductDetailRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// The bean is created in the body, so it is still null during super(activity).
		requestBean = new ProductDetailRequestBean();
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.entryPageName = "87";
		this.makeRequestParams.requestMethod = 2;
	}

}
