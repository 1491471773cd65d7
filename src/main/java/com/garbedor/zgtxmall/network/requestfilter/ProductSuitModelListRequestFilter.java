/*
 * Sets up the request carried by ProductSuitModelListRequestBean, with entryPageName "89" and
 * requestMethod 2. The bean and its empty Paras are made in the constructor.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProductSuitModelListRequestBean;

public class ProductSuitModelListRequestFilter extends BaseRequestFilterLayer
{
	public ProductSuitModelListRequestBean requestBean;
	public ProductSuitModelListRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		requestBean = new ProductSuitModelListRequestBean();
		// Paras needs the bean as its outer instance, so this must come after the bean is created.
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.entryPageName = "89";
		this.makeRequestParams.requestMethod = 2;
	}

}
