/*
 * Request holder carrying only a mobile number, without the validCode that
 * BindPhoneNameberRequestBean adds.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class BindPhoneNameberVerifyRequestBean extends BaseRequestBean {
    public Paras paras;

    public class Paras {
        public String mobile;
    }
}
