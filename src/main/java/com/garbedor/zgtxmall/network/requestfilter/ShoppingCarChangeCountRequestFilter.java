/*
 * Sets up a request filter whose requestBean holds an empty Paras for the caller to fill. Entry
 * page "101" and request method 2 are set on the inherited makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarChangeCountRequestBean;

public class ShoppingCarChangeCountRequestFilter extends BaseRequestFilterLayer {
	public ShoppingCarChangeCountRequestBean requestBean;

	public ShoppingCarChangeCountRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ShoppingCarChangeCountRequestBean();
		// This depends on the line above: Paras is an inner class and needs the bean instance.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "101";
		this.makeRequestParams.requestMethod = 2;
	}
}
