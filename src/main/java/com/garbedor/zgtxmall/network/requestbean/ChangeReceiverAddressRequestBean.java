package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * <p>
 * description: 修改收货地址使用先申请取消后重新下单
 * <p/>
 */
public class ChangeReceiverAddressRequestBean extends BaseRequestBean {

    /**
     * Null until assigned; build with this.new Paras().
     */
    public Paras paras;

    /**
     * Both orderId and orderNo identify the order being changed.
     */
    public class Paras {

        /**
         * 新收货人
         */
        public String receiverName;//收货人姓名
        public String receiverPhone;//收货人电话
        public String receiverAddress;//收货地址
        /**
         * One String, unlike the arrays in InquiryOrderSubmitRequestBean.ReceiverInfo.
         */
        public String areaIds;//地区ID
        /**
         * Keep in the same order as areaIds.
         */
        public String areaNames; //地区名称
        /**
         * Existing address record used for the change.
         */
        public String consigneeId;//收货地址ID
        public String orderId;//订单ID
        /**
         * Must belong to the same order as orderId.
         */
        public String orderNo;//订单编号

    }

}
