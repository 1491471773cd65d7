/*
 * Request holder for the city list of one province; provinceId is an int and stays 0 when left
 * unset.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 根据省ID获取城市列表
 * <p/>
 */
public class CityListRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public int provinceId;//省ID

    }

}
