/*
 * Request holder for adding a service supplier: Paras pairs a part type with a ServiceShop that
 * holds service hours, category and brand ID lists, and contact data.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.util.List;

/**
 * <p>
 * description:添加服务供应商
 * <p/>
 */
public class CreateServiceStoreRequestBean extends BaseRequestBean {

    /**
     * 参数封装
     */
    public Paras paras;

    public class Paras {

        /**
         * Unlike the other beans here, Paras builds its ServiceShop when it is constructed, so
         * serviceShop starts non-null and its fields can be set directly.
         */
        public ServiceShop serviceShop = new ServiceShop();

        public String partType;//管家的类别

    }

    public class ServiceShop {

        public String serviceStartTime;//服务开始时间

        public String serviceEndTime;//服务结束时间

        /**
         * Categories and brands go as lists of string IDs, so several can be sent in one request.
         */
        public List<String> serviceTypeIds; //服务品类ID

        public List<String> carMasterBrandIds; //服务车品牌IDlist

        public String publicPhotos1; //公众号1

        public String publicPhotos2; //公众号2

        public String publicPhotos3; //公众号3

        public String publicPhotos4; //公众号4

        public String mobilePhone;//手机号
    }

}
