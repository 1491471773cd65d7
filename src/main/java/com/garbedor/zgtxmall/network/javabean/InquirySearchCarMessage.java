/*
 * Reply to a car brand search: it echoes the keyword and lists matching car styles, each with an
 * id, model text and image.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 询价单提交车品牌搜索(搜索车品牌信息)
 */

public class InquirySearchCarMessage {
    public String respCode;
    public String message;
    public String keyword;
    public List<CarMessage> carStyleList;

    public class CarMessage {
        public String carStyleId;
        public String carModels;
        public String carStyleImg;
    }
}
