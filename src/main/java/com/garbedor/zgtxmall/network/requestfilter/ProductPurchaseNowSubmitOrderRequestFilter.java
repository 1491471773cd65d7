/*
 * Prepares the request carried by ProductPurchaseNowSubmitOrderRequestBean, with entryPageName
 * "99" and requestMethod 2. The constructor leaves an empty Paras on the bean for the caller to
 * fill.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProductPurchaseNowSubmitOrderRequestBean;

public class ProductPurchaseNowSubmitOrderRequestFilter extends BaseRequestFilterLayer
{
	public ProductPurchaseNowSubmitOrderRequestBean requestBean;
	
	public ProductPurchaseNowSubmitOrderRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		requestBean = new ProductPurchaseNowSubmitOrderRequestBean();
		// Paras is an inner class of the bean, so it is created via the bean instance; until then
		// paras is null.
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.entryPageName = "99";
		this.makeRequestParams.requestMethod = 2;
	}

}
