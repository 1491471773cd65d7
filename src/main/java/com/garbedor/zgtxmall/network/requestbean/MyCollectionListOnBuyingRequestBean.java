/*
 * Request holder for the paged list of favorite and currently bought goods; pageNum and pageSize
 * are strings here, not ints.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 收藏商品与正在购买列表
 * <p/>
 */
public class MyCollectionListOnBuyingRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public String pageNum;

        /**
         * 每页数据总数
         */
        public String pageSize;

    }
}
