/*
 * Prepares the address list request. The constructor builds the bean and its Paras, sets entry
 * page code "17" and request method 2, and then adjusts which of the base layer's status layouts
 * appear for this request.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.AddressListRequestBean;

/**
 * 地址列表
 */
public class AddressListRequestFilter extends BaseRequestFilterLayer {

    public AddressListRequestBean requestBean;

    public AddressListRequestFilter(BaseParentActivity activity) {
        super(activity);
        requestBean = new AddressListRequestBean();
        requestBean.paras = requestBean.new Paras();
        makeRequestParams.entryPageName = "17";
        makeRequestParams.requestMethod = 2;
        // This turns on the base layer's loading layout but turns off its no-network and
        // request-failed layouts for this request only.
        isNeedLoaddingLayout = true;
        isNeedNoNetLayout = false;
        isNeedRequestFailedLayout = false;
    }
}
