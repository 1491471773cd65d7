/*
 * Request holder for adding a merchant address: the caller fills a Paras with the receiver, the
 * region IDs and the default flag, then assigns it to paras.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:新增商家地址
 * <p/>
 */
public class AddAddressRequestBean extends BaseRequestBean {

    public AddAddressRequestBean.Paras paras;

    /**
     * Paras is a non-static inner class, so it has to be created from a bean instance, as bean.new
     * Paras().
     */
    public class Paras {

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
        /**
         * Street-level text below the province, city and county picked by the int IDs, which stay
         * 0 when not set.
         */
        public String detailAddress;
        public int defaultFlag;//是否默认地址（1：是，0：否）

    }

}
