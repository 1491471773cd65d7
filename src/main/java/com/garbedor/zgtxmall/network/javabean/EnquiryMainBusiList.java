/*
 * Serializable holder for a response code, message, a list of businesses and a spells string
 * array.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class EnquiryMainBusiList implements Serializable {

    public String respCode;
    public String message;
    public List<MainBusinessdata> businessList;
    //自然排序后的列表检索表
    public String[] spells;

    /**
     * Static nested entry holding an id, name, picture URL and its own spell string.
     */
    public static class MainBusinessdata implements Serializable {
        public String id;
        public String name;
        public String picUrl;
        public String spell;
    }
}
