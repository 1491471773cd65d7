/*
 * Prepares the merchant balance withdrawal request. Its bean is declared here as a static nested
 * class whose Paras holds the amount and the safeWord as strings. The constructor picks the entry
 * page code from the distributor argument: "2" gives "171", and any other value, including null or
 * empty, gives "145". The request method is 2 in both cases.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import android.text.TextUtils;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

/**
 * 商户余额提现
 *
 */
public class BalanceEnchashmentRequestFilter extends BaseRequestFilterLayer {

    /**
     * Holds the withdrawal bean that the constructor creates; the field is named
     * getBankAccountRequestBean.
     */
    public BalanceEnchashmentRequestBean getBankAccountRequestBean;

    public BalanceEnchashmentRequestFilter(BaseParentActivity activity,String distributor) {
        super(activity);
        getBankAccountRequestBean = new BalanceEnchashmentRequestBean();
        getBankAccountRequestBean.paras = getBankAccountRequestBean.new Paras();
        makeRequestParams.requestMethod = 2;
        // isEmpty rules out null and "" before the comparison. For example, "2" selects "171",
        // while "1", "" or null fall through to "145".
        if (!TextUtils.isEmpty(distributor) && TextUtils.equals("2", distributor)) {
            makeRequestParams.entryPageName = "171";

        } else {
            makeRequestParams.entryPageName = "145";
        }
    }

    /**
     * Declared static, so the filter can create it without an outer instance; its Paras is still
     * an inner class and needs bean.new Paras().
     */
    public static class BalanceEnchashmentRequestBean extends BaseRequestBean {
        public Paras paras;

        public class Paras {
            public String moneyAmount;
            public String safeWord;
        }

    }


}
