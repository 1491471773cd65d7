/*
 * Request holder for one inquiry's details, identified by the string inquiryId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:询价详情
 * <p/>
 */
public class InquiryDetailRequestBean extends BaseRequestBean {


    /**
     * 参数封装
     */
    public InquiryDetailRequestBean.Paras paras;

    public class Paras {

        public String inquiryId;

    }

}
