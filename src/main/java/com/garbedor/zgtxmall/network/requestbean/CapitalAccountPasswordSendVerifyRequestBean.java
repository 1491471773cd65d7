/*
 * Request holder carrying the phone number that a capital account password verification code is
 * sent to.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountPasswordSendVerifyRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String phone;
    }

}
