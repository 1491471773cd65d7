/*
 * Request holder for home page recommended goods, scoped by string province, city and district
 * IDs.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 首页推荐商品获取
 * <p/>
 */
public class HomeRecommendProductRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String provinceId;//省份ID

        public String cityId;//城市ID

        public String districtId;//区县ID

    }

}
