/*
 * Prepares one request: a new bean named requestBean with its Paras, plus entry page key "95" and
 * method code 2, all set in the constructor.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CollectionAndCancelCollectionRequestBean;

/**
 * @Title: CollectionAndCancelCollectionRequestFilter.java
 * @Description: TODO(收藏以及取消收藏)
 **/
public class CollectionAndCancelCollectionRequestFilter extends BaseRequestFilterLayer {

	public CollectionAndCancelCollectionRequestBean requestBean;

	public CollectionAndCancelCollectionRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		requestBean = new CollectionAndCancelCollectionRequestBean();
		requestBean.paras = requestBean.new Paras();
		// These two assignments write different fields of the same object, so their order,
		// reversed from the other filters, has no effect.
		makeRequestParams.entryPageName = "95";
		makeRequestParams.requestMethod = 2;
	}
}
