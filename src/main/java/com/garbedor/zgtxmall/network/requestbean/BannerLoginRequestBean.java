/*
 * Request holder for fetching banner images for one ad position, given as a string ID.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 获取图片Banner
 * <p/>
 */
public class BannerLoginRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String adPositionId;//广告位ID ，"全新配件"的广告pos_id_06

    }

}
