/*
 * Reply with a result code, message, car description and a list of car styles, each pairing a
 * style id with its detail text.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 询价单提交车辆信息(获取车型信息)
 */

public class InquiryCarMessage {
    public String respCode;
    public String message;
    public String carDescribe;
    public List<CarMessage> carStyleList;

    public class CarMessage {
        public String carStyleId;
        public String carMessageDetail;
    }
}
