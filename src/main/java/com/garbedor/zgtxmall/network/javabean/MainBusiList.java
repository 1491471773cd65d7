/*
 * Grouped business entries for car-model search: each group has an id, name, int type, an array of
 * spell strings and its entries, and each entry has an id, name, picture and spell.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 询价车型搜索——获取分组分类信息
 */

public class MainBusiList implements Serializable {
    public String respCode;
    public String message;

    public List<MainBusiness> busiGroups;

    public class MainBusiness implements Serializable {
        public String gid;
        public String gname;
        public int gtype;
        public String[] spells;
        public List<MainBusinessdata> businessList;
    }

    public class MainBusinessdata implements Serializable {
        public String id;
        public String name;
        public String picUrl;
        public String spell;
    }
}
