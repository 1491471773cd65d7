/*
 * Request filter for the user's profile query; the constructor makes the empty paras object
 * callers fill, and sets the request method and page name the base layer sends with.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.UpdateUserMessageRequestBean;

/**
 * 查询用户个人信息（昵称、手机号、头像），应答为 UpdateUserMessage
 */
public class UpdateUserMessageRequestFilter extends BaseRequestFilterLayer {
	public UpdateUserMessageRequestBean requestBean = new UpdateUserMessageRequestBean();

	public UpdateUserMessageRequestFilter(BaseParentActivity activity) {
		super(activity);
		requestBean.paras = requestBean.new Paras();
		makeRequestParams.requestMethod = 2;
		makeRequestParams.entryPageName = "18";
	}
}
