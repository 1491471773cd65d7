/*
 * Sets up a request filter whose field stationAreaLoginRequestBean holds a
 * StationCityLoginRequestBean with an empty Paras. It uses request method 2 and entry page "52",
 * and both code hooks return fixed values.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.StationCityLoginRequestBean;

//获取 地区 登录
public class StationCityLoginRequestFilter extends BaseRequestFilterLayer {
	public StationCityLoginRequestBean stationAreaLoginRequestBean;

	public StationCityLoginRequestFilter(BaseParentActivity context) {
		super(context);
		this.stationAreaLoginRequestBean = new StationCityLoginRequestBean();
		this.stationAreaLoginRequestBean.paras = stationAreaLoginRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "52";
	}

	/**
	 * Returns the constant 30001 whatever the base class gives; the hook below returns 30002.
	 */
	@Override
	public int getNoNetCodeType() {
		return 30001;
	}
	@Override
	public int getRequestFailedCodeType() {
		return 30002;
	}
}
