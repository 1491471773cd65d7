/*
 * Request holder for changing the company contact, carrying only a mobile phone number.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 修改企业联系方式5
 * <p/>
 */
public class EditComponyContactRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String mobilePhone;//手机号

    }

}
