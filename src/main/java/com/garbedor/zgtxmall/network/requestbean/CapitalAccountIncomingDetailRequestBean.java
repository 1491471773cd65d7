/*
 * Request holder for one incoming-funds record, picked by incomingId, with the string incomingType
 * telling payment from refund.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

public class CapitalAccountIncomingDetailRequestBean extends BaseRequestBean {


    public Paras paras;

    public class Paras {

        public String incomingId;
        public String incomingType;//类型，0来款1退款

    }
}
