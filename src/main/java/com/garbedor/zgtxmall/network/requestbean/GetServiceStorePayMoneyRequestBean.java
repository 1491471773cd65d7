/*
 * Request holder for the service fee breakdown; paras is null until set, and Paras declares no
 * fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:获取服务缴费金额明细
 * <p/>
 */
public class GetServiceStorePayMoneyRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public GetServiceStorePayMoneyRequestBean.Paras paras;

    public class Paras {

    }

}
