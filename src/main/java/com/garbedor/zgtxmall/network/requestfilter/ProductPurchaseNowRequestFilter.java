/*
 * Sets up the request carried by ProductPurchaseNowRequestBean, with entryPageName "98" and
 * requestMethod 2. The base layer's own error-code methods stay in effect.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProductPurchaseNowRequestBean;

public class ProductPurchaseNowRequestFilter extends BaseRequestFilterLayer
{
	public ProductPurchaseNowRequestBean requestBean;

	public ProductPurchaseNowRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// requestBean is assigned only here, so it is null while the base constructor runs.
		requestBean = new ProductPurchaseNowRequestBean();
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.entryPageName = "98";
		this.makeRequestParams.requestMethod = 2;
	}

}
