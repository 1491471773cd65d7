/*
 * Request holder for removing several favorite suppliers at once; store and distributor IDs each
 * go as a list of StoreId wrappers, not plain strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * description: 多个收藏供应商并取消收藏
 * <p/>
 */
public class CancelCollectRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public List<StoreId> storeIds;//商城商家IDlist

        /**
         * Distributor IDs reuse the StoreId wrapper, so each entry's id field holds a distributor
         * ID.
         */
        public List<StoreId> distributorIds;//服务供应商IDlist

    }


    public class StoreId implements Serializable {

        public String id;

    }

}
