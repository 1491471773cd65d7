/*
 * Sets up one request with method code 2 and entry page key "33", creating its bean and attaching
 * a Paras made through that bean.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.DistrListRequestBean;

/**
 * @Title: DistrListRequestFilter.java
 * @Description: TODO(按省市查询配件商请求过滤层)
 **/
public class DistrListRequestFilter extends BaseRequestFilterLayer {
	/**
	 * Public; nothing inside its Paras is set by this class.
	 */
	public DistrListRequestBean distrListRequestBean;

	public DistrListRequestFilter(BaseParentActivity baseParentActivity) {
		super(baseParentActivity);
		distrListRequestBean = new DistrListRequestBean();
		distrListRequestBean.paras = distrListRequestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "33";
	}
}
