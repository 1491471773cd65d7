/*
 * Sets up a request filter whose requestBean holds an empty Paras for the caller to fill. Entry
 * page "100" and request method 2 are fixed on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarListRequestBean;

public class ShoppingCarListRequestFilter extends BaseRequestFilterLayer {
	public ShoppingCarListRequestBean requestBean;

	public ShoppingCarListRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ShoppingCarListRequestBean();
		// Paras is inner to the bean, so the bean must exist first.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "100";
		this.makeRequestParams.requestMethod = 2;
	}

}
