package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 查询车型跳转接口 车辆信息 搜索
 * <p/>
 */

public class InquirySearchCarMessageRequestBean extends BaseRequestBean {

    /**
     * Null until assigned; build with this.new Paras().
     */
    public Paras paras;

    /**
     * Sends a keyword, unlike carDescribe in InquiryCarMessageRequestBean.
     */
    public class Paras {

        /**
         * 车型描述
         */
        public String keyword;

    }

}
