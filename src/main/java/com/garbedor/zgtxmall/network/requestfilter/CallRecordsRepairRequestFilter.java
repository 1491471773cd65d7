/*
 * Prepares the call records request. The constructor reuses CallRecordsRequestBean, attaches its
 * inner Paras, and sets request method 2 and entry page code "48" on the inherited
 * makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.CallRecordsRequestBean;

/**
 * 通话记录
 */
public class CallRecordsRepairRequestFilter extends BaseRequestFilterLayer {

    public CallRecordsRequestBean callRecordsRequestBean;

    public CallRecordsRepairRequestFilter(BaseParentActivity activity) {
        super(activity);
        callRecordsRequestBean = new CallRecordsRequestBean();
        // Paras is built through the bean because it is a non-static inner class; without it, the
        // bean's paras would be null.
        callRecordsRequestBean.paras = callRecordsRequestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        makeRequestParams.entryPageName = "48";
    }
}
