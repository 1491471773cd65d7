/*
 * Request holder that ends an inquiry, naming it by inquiryId along with the reason for ending.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:结束询价单
 * <p/>
 */
public class InquiryEndRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    public class Paras {

        public String inquiryId;
        public String endReason;

    }

}
