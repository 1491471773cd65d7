/*
 * Request holder for the business member list; Paras declares no fields.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 业务会员
 * <p/>
 */
public class HomeWiningListRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

    }

}
