/*
 * Request holder for a paged favorite-supplier list; the page field is pageNum here, not pageNo as
 * in the capital account lists.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 收藏供应商列表
 * <p/>
 */
public class CollectedDistrlistRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public int pageNum;

        /**
         * 每页数据总数
         */
        public int pageSize;

    }

}
