/*
 * Serializable holder for a response code, message and a list of red bag winners.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class HomeWiningList implements Serializable {

    public String respCode;
    public String message;
    public List<HomeWining> redbags;

    /**
     * Each winner holds a garage name, an amount, a creation time and a service station name, all
     * kept as strings.
     */
    public class HomeWining implements Serializable {

        //用户名
        public String garageName;
        //中奖金额
        public String amount;
        //中奖时间
        public String createTime;
        public String garagesrvStationName;
    }


}
