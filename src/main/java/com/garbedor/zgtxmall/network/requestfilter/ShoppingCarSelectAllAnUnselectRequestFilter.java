/*
 * Sets up the select-all or unselect-all request. Its requestBean holds an empty Paras for the
 * caller to fill, and entry page "108" and request method 2 are fixed in the constructor.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.ShoppingCarSelectAllAnUnselectRequestBean;

//全选，全不选
public class ShoppingCarSelectAllAnUnselectRequestFilter extends BaseRequestFilterLayer {
	public ShoppingCarSelectAllAnUnselectRequestBean requestBean;

	public ShoppingCarSelectAllAnUnselectRequestFilter(BaseParentActivity context) {
		super(context);
		this.requestBean = new ShoppingCarSelectAllAnUnselectRequestBean();
		// Paras is an inner class, so it is created through the bean built just above.
		this.requestBean.paras = requestBean.new Paras();
		this.makeRequestParams.entryPageName = "108";
		this.makeRequestParams.requestMethod = 2;
	}

}
