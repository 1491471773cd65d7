/*
 * Prepares the bank card list request. The bean is a static nested class with an empty Paras, and
 * the constructor sets request method 2 and entry page code "149" on the inherited
 * makeRequestParams.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

/**
 * 银行卡列表
 */
public class BankListRequestFilter extends BaseRequestFilterLayer {

    public BankListRequestBean bankListRequestBean;

    public BankListRequestFilter(BaseParentActivity activity) {
        super(activity);
        bankListRequestBean = new BankListRequestBean();
        bankListRequestBean.paras = bankListRequestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        makeRequestParams.entryPageName = "149";
    }

    /**
     * Declared static, so it can be built directly in the constructor; it adds only an empty Paras
     * to the base request bean.
     */
    public static class BankListRequestBean extends BaseRequestBean {
        public Paras paras;

        public class Paras {

        }

    }
}
