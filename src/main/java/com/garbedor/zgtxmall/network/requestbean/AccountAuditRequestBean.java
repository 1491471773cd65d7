/*
 * Request holder for supplier account audit transaction details; paras is null until assigned, and
 * Paras declares no fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:供应商账户盘点-交易明细
 * <p/>
 */
public class AccountAuditRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public AccountAuditRequestBean.Paras paras;

    public class Paras {

    }

}
