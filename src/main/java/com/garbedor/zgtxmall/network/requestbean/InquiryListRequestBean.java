package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:获取询价单列表
 * <p/>
 */
public class InquiryListRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    /**
     * status is a String, so send "0", "10" and so on.
     */
    public class Paras {
        /**
         * "0" asks for every status.
         */
        public String status;// 询价单状态（0:全部 ；10:报价中；11:已报价；12:已成交；13:已结束）

        /**
         * int, defaults to 0 if not set.
         */
        public int pageNo;// 页索引
        public int pageSize;// 页条目数

    }

}
