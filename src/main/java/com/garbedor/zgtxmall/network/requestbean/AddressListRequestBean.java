/*
 * Request holder for the merchant address list; paras is null until set, and Paras declares no
 * fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:商家地址列表
 * <p/>
 */
public class AddressListRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public AddressListRequestBean.Paras paras;

    public class Paras {

    }

}
