/*
 * Request holder that submits the phone number and the code received for it in the capital account
 * password flow.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountPasswordVerifyCodeRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String phone;
        public String code;

        //此属性仅为了复用重置密码界面，所以请求验证码时可不传此值
        public String cardNumber;

    }

}
