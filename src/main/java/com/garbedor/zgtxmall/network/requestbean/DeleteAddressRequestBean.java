/*
 * Request holder that names the merchant address to delete by its string addressId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description:删除商家地址
 * <p/>
 */
public class DeleteAddressRequestBean extends BaseRequestBean {


    /**
     * 参数封装
     */
    public DeleteAddressRequestBean.Paras paras;

    public class Paras {


        public String addressId;//地址ID
    }

}
