/*
 * Request holder for the supplier account audit view; paras is null until assigned, and Paras
 * declares no fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:供应商账户盘点-账户盘点
 * <p/>
 */
public class AccountAuditViewRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public AccountAuditViewRequestBean.Paras paras;

    public class Paras {

    }

}
