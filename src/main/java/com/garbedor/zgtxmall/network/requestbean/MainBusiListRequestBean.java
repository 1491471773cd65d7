/*
 * Request holder for the main business list, scoped by one string cityId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 主营业务
 * <p/>
 */
public class MainBusiListRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String cityId;

    }

}
