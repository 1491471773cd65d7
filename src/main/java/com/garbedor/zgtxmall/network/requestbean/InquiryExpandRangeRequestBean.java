/*
 * Request holder that widens an inquiry's range; only the inquiryId is sent.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:扩大询价范围
 * <p/>
 */
public class InquiryExpandRangeRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    public class Paras {

        public String inquiryId;

    }

}
