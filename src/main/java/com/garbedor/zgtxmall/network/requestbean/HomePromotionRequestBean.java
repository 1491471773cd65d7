/*
 * Request holder for home page promotions, scoped by the same province, city and district string
 * IDs as the gold supplier request.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 首页活动
 * <p/>
 */

public class HomePromotionRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String provinceId;//省份ID

        public String cityId;//城市ID

        public String districtId;//区县ID

    }

}
