package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * description:通话记录 入参
 * <p/>
 */
public class CallRecordsRequestBean extends BaseRequestBean  implements Serializable {
    /**
     * 参数封装
     */
    public CallRecordsRequestBean.Paras paras;

    /**
     * Inner class: built with outer.new Paras().
     */
    public class Paras {
        /**
         * A long timestamp; the unit is not fixed here, so match telEndTime's unit.
         */
        public long telStartTime;//收集手机通话开始的时间
        /**
         * Should not precede telStartTime, or the call length goes negative.
         */
        public long telEndTime; //收集手机通话结束的时间
        public String distributorId; //供应商ID
        public String distributorTel; //供应商服务热线
        /**
         * A String, so send "0" or "1", not a number.
         */
        public String dialStatus; //供应商服务热线状态 0：来电 1：去电
        /**
         * A list, so several reasons can be sent for one call; null sends none.
         */
        public List<String> failReason; //电话接通失败原因
    }

}
