/*
 * Sets up a request filter whose requestBean holds an empty Paras for the caller to fill. Entry
 * page "94" and request method 2 are fixed on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarSubmitOrderRequestBean;

public class ShoppingCarSubmitOrderRequestFilter extends BaseRequestFilterLayer {
	public ShoppingCarSubmitOrderRequestBean requestBean;

	public ShoppingCarSubmitOrderRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ShoppingCarSubmitOrderRequestBean();
		// Paras is an inner class, so it is created through the bean built just above.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "94";
		this.makeRequestParams.requestMethod = 2;
	}
}
