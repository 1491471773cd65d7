/*
 * Prepares the request carried by ProductChangeNumRequestBean, setting entryPageName "110" and
 * requestMethod 2. It does not override the error-code methods, so the base layer's versions
 * apply.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProductChangeNumRequestBean;

public class ProductChangeNumRequestFilter extends BaseRequestFilterLayer
{
	public ProductChangeNumRequestBean requestBean;

	public ProductChangeNumRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// requestBean stays null until this line, including while super(activity) runs.
		requestBean = new ProductChangeNumRequestBean();
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.entryPageName = "110";
		this.makeRequestParams.requestMethod = 2;
	}
}
