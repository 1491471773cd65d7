/*
 * Request holder that looks up vehicle information from a free-text vehicle description.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 查询车型跳转接口 车辆信息
 * <p/>
 */

public class InquiryCarMessageRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        /**
         * 车型描述
         */
        public String carDescribe;

    }

}
