/*
 * Request holder for a withdrawal, carrying the service password and the amount as a double.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountWithdrawalRequestBean extends BaseRequestBean {


    public Paras paras;

    public class Paras {

        public String safeWord;  //服务密码
        public double moneyAmount;  //提现金额

    }

}
