/*
 * Sets up a request filter whose requestBean starts with an empty Paras for the caller to fill.
 * Entry page "97" and request method 2 are fixed in the constructor.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarAddRequestBean;

public class ShoppingCarAddRequestFilter extends BaseRequestFilterLayer {
	public ShoppingCarAddRequestBean requestBean;

	public ShoppingCarAddRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ShoppingCarAddRequestBean();
		// The bean is created first because the inner Paras can only be made through it.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "97";
		this.makeRequestParams.requestMethod = 2;
	}
}
