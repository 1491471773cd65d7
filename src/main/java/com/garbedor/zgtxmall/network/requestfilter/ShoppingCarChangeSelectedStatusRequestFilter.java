/*
 * Sets up a request filter whose requestBean holds an empty Paras for the caller to fill. The
 * constructor sets entry page "102" and request method 2 after super(context), so they replace any
 * base values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarChangeSelectedStatusRequestBean;

public class ShoppingCarChangeSelectedStatusRequestFilter extends BaseRequestFilterLayer {
	public ShoppingCarChangeSelectedStatusRequestBean requestBean;

	public ShoppingCarChangeSelectedStatusRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ShoppingCarChangeSelectedStatusRequestBean();
		// Paras is inner to the bean, so the bean must be built before this line.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "102";
		this.makeRequestParams.requestMethod = 2;
	}

}
