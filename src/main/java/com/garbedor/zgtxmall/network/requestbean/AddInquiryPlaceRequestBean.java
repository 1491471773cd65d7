/*
 * Request holder that adds a region to an existing inquiry, named by inquiryId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:新增配件询价
 * <p/>
 */
public class AddInquiryPlaceRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public AddInquiryPlaceRequestBean.Paras paras;

    public class Paras {

        public String inquiryId;
        /**
         * Region IDs are strings here, not ints as in the address beans, and each ID goes
         * alongside its name.
         */
        public String provinceId;
        public String cityId;
        public String provinceName;
        public String cityName;

    }

}
