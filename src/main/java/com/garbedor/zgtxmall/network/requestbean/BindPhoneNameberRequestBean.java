/*
 * Request holder carrying a mobile number and its verification code, for phone login, phone
 * binding or setting a password.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:手机登录，密保卡登录（绑定手机号），设置密码
 * <p/>
 */
public class BindPhoneNameberRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {
        public String mobile;
        public String validCode;
    }

}
