/*
 * Request holder for editing a merchant address: it has the same receiver and region fields as the
 * add request, plus the addressId of the entry to change.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:修改商家地址
 * <p/>
 */
public class EditAddressRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    public class Paras {

        /**
         * 地址ID
         */
        public String addressId;

        public String receiverName;
        /**
         * 收货人手机号
         */
        public String mobilePhoneNum;
        /**
         * 省ID
         */
        public int provinceId;
        /**
         * 市ID
         */
        public int cityId;
        /**
         * 县ID
         */
        public int townId;
        public String detailAddress;

        /**
         * An int that stays 0 unless set; AddAddressRequestBean documents 1 as default and 0 as
         * not default.
         */
        public int defaultFlag;//默认地址

    }

}
