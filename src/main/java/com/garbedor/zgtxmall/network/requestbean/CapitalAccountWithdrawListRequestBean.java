/*
 * Request holder for a paged withdrawal list bounded by string start and end times; unlike the
 * incoming list, it has no type filter.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountWithdrawListRequestBean extends BaseRequestBean {

    public Paras paras;

    public class Paras {

        public int pageNo;
        public int pageSize;

        public String startTime;
        public String endTime;

    }

}
