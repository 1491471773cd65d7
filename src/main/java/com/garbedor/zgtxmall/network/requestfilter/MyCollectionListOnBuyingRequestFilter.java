/*
 * Configures a request filter for one call. The constructor attaches a new inner Paras to the
 * public bean and sets requestMethod 2 and entryPageName "96" on the inherited makeRequestParams
 * that the base layer uses.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.MyCollectionListOnBuyingRequestBean;

public class MyCollectionListOnBuyingRequestFilter extends BaseRequestFilterLayer{

	public MyCollectionListOnBuyingRequestBean myCollectionListOnBuyingRequestBean = new MyCollectionListOnBuyingRequestBean();
	public MyCollectionListOnBuyingRequestFilter(BaseParentActivity activity) {
		super(activity);
		myCollectionListOnBuyingRequestBean.paras = myCollectionListOnBuyingRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "96";
	}
}
