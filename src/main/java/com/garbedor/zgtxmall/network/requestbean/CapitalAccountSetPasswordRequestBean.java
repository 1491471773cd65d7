/*
 * Request holder for setting the capital account password, carrying the new value and the old one
 * or the activation code.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountSetPasswordRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String password; //新密码
        public String oldPassword; //旧密码;账户设置密码时为密保卡激活码

    }

}
