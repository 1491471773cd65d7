/*
 * Request holder for resetting a password after code entry, sending the user ID, the mobile number
 * and the code received.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:输入验证码后找回密码请求体
 * <p/>
 */
public class InputCodeToModPassRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        //userId
        public String userId;

        public String mobile;

        public String validCode;

    }

}
