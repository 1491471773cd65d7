/*
 * Request holder for the paged quotes of one inquiry, giving the inquiryId with an int pageNo and
 * pageSize.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:询价单报价信息列表
 * <p/>
 */
public class InquiryQuoteListRequestBean extends BaseRequestBean {


    /**
     * 参数封装
     */
    public InquiryQuoteListRequestBean.Paras paras;

    public class Paras {

        public String inquiryId;
        public int pageNo;
        public int pageSize;

    }

}
