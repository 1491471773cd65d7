/*
 * Sets up the request carried by ProvinceListRequestBean with entryPageName "56" and requestMethod
 * 2. The base layer keeps its own error-code methods.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProvinceListRequestBean;

public class ProvinceListRequestFilter extends BaseRequestFilterLayer
{
	public ProvinceListRequestBean provinceListRequestBean = new ProvinceListRequestBean();

	public ProvinceListRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// The bean from the field initializer already exists here, because field initializers run
		// once super(activity) returns.
		this.provinceListRequestBean.paras = this.provinceListRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "56";
	}
}
