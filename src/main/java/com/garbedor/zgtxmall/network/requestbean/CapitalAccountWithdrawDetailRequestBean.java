/*
 * Request holder for the details of one withdrawal, picked by withdrawId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountWithdrawDetailRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String withdrawId;

    }
}
