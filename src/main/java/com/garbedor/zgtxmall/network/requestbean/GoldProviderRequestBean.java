/*
 * Request holder for gold suppliers, narrowed by province, city and district IDs sent as strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 金牌供应商
 * <p/>
 */
public class GoldProviderRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String provinceId;//省份ID

        public String cityId;//城市ID

        public String districtId;//区县ID

    }

}
