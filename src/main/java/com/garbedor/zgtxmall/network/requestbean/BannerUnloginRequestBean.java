/*
 * Banner request for use before login; unlike the logged-in banner bean, it does not extend
 * BaseRequestBean.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * <p>
 * description: 获取登录前图片Banner
 * <p/>
 */
public class BannerUnloginRequestBean {

    public Paras paras;

    public class Paras {

        public String adPositionId;

    }

}
