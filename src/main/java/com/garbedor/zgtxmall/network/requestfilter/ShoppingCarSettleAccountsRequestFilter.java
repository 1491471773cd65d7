/*
 * Sets up a request filter whose requestBean holds an empty Paras for the caller to fill. Entry
 * page "93" and request method 2 are fixed on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarSettleAccountsRequestBean;

public class ShoppingCarSettleAccountsRequestFilter extends BaseRequestFilterLayer {
	public ShoppingCarSettleAccountsRequestBean requestBean;

	public ShoppingCarSettleAccountsRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ShoppingCarSettleAccountsRequestBean();
		// Paras is an inner class, so it is created through the bean built just above.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "93";
		this.makeRequestParams.requestMethod = 2;
	}
}
