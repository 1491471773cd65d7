/*
 * Builds the bean, its Paras, method code 2 and entry page key "57" for one request, all in the
 * constructor.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CityListRequestBean;

/**
 * @Title: CityListRequestFilter.java
 * @Description: TODO(获取省市列表)
 **/
public class CityListRequestFilter extends BaseRequestFilterLayer {
	public CityListRequestBean cityListRequestBean;

	public CityListRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		// The bean is created before its Paras because Paras must be instantiated through an
		// existing bean instance.
		cityListRequestBean = new CityListRequestBean();
		cityListRequestBean.paras = cityListRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "57";
	}
}
