/*
 * Prepares the request for the application progress. The constructor builds the bean and its
 * empty-by-default Paras, then sets request method 2 and entry page code "55" on the inherited
 * makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.AccountAuditViewRequestBean;

/**
 * 获取申请进度
 */
public class AccountAuditViewRequestFilter extends BaseRequestFilterLayer {

    public AccountAuditViewRequestBean accountAuditViewRequestBean;

    public AccountAuditViewRequestFilter(BaseParentActivity activity) {
        super(activity);
        accountAuditViewRequestBean = new AccountAuditViewRequestBean();
        // This creates the inner Paras from the bean instance, so callers can assign its fields
        // directly without a null check.
        accountAuditViewRequestBean.paras = accountAuditViewRequestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        makeRequestParams.entryPageName = "55";
    }
}
