/*
 * Request holder for the capital account balance; Paras declares no fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountBalanceRequestBean extends BaseRequestBean {


    /**
     * 参数封装
     */
    public CapitalAccountBalanceRequestBean.Paras paras;

    public class Paras {
    }
}
