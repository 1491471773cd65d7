/*
 * Prepares the request for adding a purchase place. The constructor builds the bean, attaches its
 * inner Paras, and sets request method 2 and entry page code "127" on the inherited
 * makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.AddInquiryPlaceRequestBean;

/**
 * 添加采购地
 */
public class AddInquiryPlaceRequestFilter extends BaseRequestFilterLayer {
    public AddInquiryPlaceRequestBean addInquiryPlaceRequestBean;

    public AddInquiryPlaceRequestFilter(BaseParentActivity activity) {
        super(activity);
        addInquiryPlaceRequestBean = new AddInquiryPlaceRequestBean();
        // Created through the bean because Paras is a non-static inner class; without it, paras
        // would be null.
        addInquiryPlaceRequestBean.paras = addInquiryPlaceRequestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        makeRequestParams.entryPageName = "127";
    }
}
