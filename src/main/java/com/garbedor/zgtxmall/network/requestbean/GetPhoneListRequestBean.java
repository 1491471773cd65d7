/*
 * Request holder for a supplier's service phone numbers, picked by distributorId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 获取服务电话
 * <p/>
 */
public class GetPhoneListRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String distributorId; //供应商ID

    }

}
