/*
 * Request holder for the county list of one city, given as an int cityId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 根据市ID获取区/县列表
 * <p/>
 */
public class DistrictListRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public int cityId;//城市ID

    }

}
