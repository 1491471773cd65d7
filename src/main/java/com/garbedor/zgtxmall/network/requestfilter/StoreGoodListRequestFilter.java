/*
 * Sets up the request for a store's goods list. storeGoodListRequestBean holds an empty Paras for
 * the caller to fill, with entry page "117" and request method 2 set on the inherited
 * makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.StoreGoodListRequestBean;

//店铺的商品列表信息
public class StoreGoodListRequestFilter extends BaseRequestFilterLayer {
	public StoreGoodListRequestBean storeGoodListRequestBean;

	public StoreGoodListRequestFilter(BaseParentActivity context) {
		super(context);
		this.storeGoodListRequestBean = new StoreGoodListRequestBean();
		// Paras is an inner class, so it is created through the bean built just above.
		this.storeGoodListRequestBean.paras = storeGoodListRequestBean.new Paras();
		this.makeRequestParams.entryPageName = "117";
		this.makeRequestParams.requestMethod = 2;
	}
}
