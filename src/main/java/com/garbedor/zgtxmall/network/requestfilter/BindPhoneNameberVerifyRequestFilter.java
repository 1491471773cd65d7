/*
 * Prepares the verification step that comes before changing the phone number. The constructor
 * builds the bean with its inner Paras and sets request method 2 and entry page code "4". The
 * filter overrides the base layer's no-network and request-failed codes with 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.BindPhoneNameberVerifyRequestBean;

/**
 * 变更手机号的验证
 *
 */
public class BindPhoneNameberVerifyRequestFilter extends BaseRequestFilterLayer {

    public BindPhoneNameberVerifyRequestBean requestBean;

    public BindPhoneNameberVerifyRequestFilter(BaseParentActivity activity) {
        super(activity);
        requestBean = new BindPhoneNameberVerifyRequestBean();
        // Creating Paras through the bean instance is required because of the inner-class syntax;
        // callers then fill its fields.
        requestBean.paras = requestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        makeRequestParams.entryPageName = "4";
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
