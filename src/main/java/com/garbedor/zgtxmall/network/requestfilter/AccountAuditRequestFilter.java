/*
 * Prepares the account audit request. The constructor creates the request bean and attaches its
 * Paras. It then fills the inherited makeRequestParams with request method 2 and entry page code
 * "51", so callers only have to fill in the bean's fields.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.AccountAuditRequestBean;

public class AccountAuditRequestFilter extends BaseRequestFilterLayer {

    public AccountAuditRequestBean accountAuditRequestBean;

    public AccountAuditRequestFilter(BaseParentActivity activity) {
        super(activity);
        accountAuditRequestBean = new AccountAuditRequestBean();
        // Paras is a non-static inner class, so it must be created through the bean instance;
        // without this line, bean.paras stays null.
        accountAuditRequestBean.paras = accountAuditRequestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        makeRequestParams.entryPageName = "51";
    }
}
