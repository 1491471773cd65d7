/*
 * Request holder that sends a typed keyword to get part name suggestions.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:提交配件联想
 * <p/>
 */
public class InquirySubmitPartAssociateRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    public class Paras {
        public String keyword;

    }

}
