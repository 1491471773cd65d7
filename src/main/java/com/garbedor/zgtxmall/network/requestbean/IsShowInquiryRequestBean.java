/*
 * Request holder whose Paras declares no fields; paras is null until set.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class IsShowInquiryRequestBean extends BaseRequestBean {

    public IsShowInquiryRequestBean.Paras paras;

    public class Paras {

    }

}
