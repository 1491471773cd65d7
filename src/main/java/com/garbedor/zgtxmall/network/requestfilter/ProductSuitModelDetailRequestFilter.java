/*
 * Prepares the request carried by ProductSuitModelDetailRequestBean, with entryPageName "90" and
 * requestMethod 2. It adds no error-code overrides, so the base layer's versions apply.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ProductSuitModelDetailRequestBean;

/**
 * 六度湘南价  套餐详情
 */
public class ProductSuitModelDetailRequestFilter extends BaseRequestFilterLayer
{
	public ProductSuitModelDetailRequestBean requestBean;
	public ProductSuitModelDetailRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// The bean is built in the body rather than as a field initializer, so it is null during
		// super(activity).
		requestBean = new ProductSuitModelDetailRequestBean();
		this.requestBean.paras = this.requestBean.new Paras();
		this.makeRequestParams.entryPageName = "90";
		this.makeRequestParams.requestMethod = 2;
	}

}
