/*
 * Part-name suggestions returned for a keyword typed while filling an inquiry; the keyword is
 * echoed back, and each suggestion wraps a single name string.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * @Des 提交询价单时搜索配件联想
 */

public class InquirySubmitPartAssociate implements java.io.Serializable {
    /**
     * respCode : 1
     * message : success
     * keyword : 发
     * carPartsList : ["发动机机盖","发电机总成","发动机总成","发电机","发电机皮带轮","发动机皮带轮","发电机空间开关/变压器","发动机座垫（支点架）","发电机进油管","发电机拖拉板"]
     */

    public String respCode;
    public String message;
    public String keyword;

    public List<CarPartAssociate> carPartsList;

    public class CarPartAssociate implements java.io.Serializable {
        public String name;
    }
}
