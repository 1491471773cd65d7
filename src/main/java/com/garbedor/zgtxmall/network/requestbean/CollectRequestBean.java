/*
 * Request holder for favoriting or unfavoriting a supplier; it carries a distributorId and a
 * storeId but no action flag.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 收藏供应商/取消收藏
 * <p/>
 */
public class CollectRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        /**
         * 服务供应商ID
         */
        public String distributorId;

        public String storeId;

    }

}
