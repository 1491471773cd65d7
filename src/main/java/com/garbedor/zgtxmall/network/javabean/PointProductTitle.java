/*
 * Gift categories for points exchange, each an id and a name, plus the user's available points.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Description: 积分换礼 获取商品分类信息
 */

public class PointProductTitle {
    public String respCode;
    public String message;
    public String availPoint;
    public List<Cat> catList;

    public class Cat implements java.io.Serializable {
        public String id;
        public String name;
    }
}
