/*
 * Request holder for a paged list of incoming funds, filtered by start and end times given as
 * strings and by incomingType.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountIncomingListRequestBean extends BaseRequestBean {


    public Paras paras;

    public class Paras {

        public int pageNo;
        public int pageSize;

        public String startTime;
        public String endTime;

        public String incomingType;//类型，0来款1退款

    }
}
