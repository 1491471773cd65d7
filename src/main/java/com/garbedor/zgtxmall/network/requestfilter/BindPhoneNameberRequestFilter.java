/*
 * Prepares the request for changing the bound phone number. The constructor builds the bean with
 * its inner Paras and sets request method 2 and entry page code "3". The overrides give the base
 * layer 30001 for no network and 30002 for a failed request.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.BindPhoneNameberRequestBean;

/**
 * 变更手机号码 接口
 *
 */
public class BindPhoneNameberRequestFilter extends BaseRequestFilterLayer {

    public BindPhoneNameberRequestBean requestBean;

    public BindPhoneNameberRequestFilter(BaseParentActivity activity) {
        super(activity);
        requestBean = new BindPhoneNameberRequestBean();
        // Paras is created from the bean because it is a non-static inner class; skipping this
        // line would leave paras null.
        requestBean.paras = requestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        makeRequestParams.entryPageName = "3";
    }

    @Override
    public int getNoNetCodeType() {
        return 30001;
    }

    @Override
    public int getRequestFailedCodeType() {
        return 30002;
    }

}
