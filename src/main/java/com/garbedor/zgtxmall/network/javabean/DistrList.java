/*
 * Serializable holder for a response code, message and a list of distributors, nested in three
 * levels.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class DistrList implements Serializable {

    public String respCode;
    public String message;
    public List<Distributor> distributors;

    /**
     * A distributor holds string ids, name and address, int counts, a boolean collected flag, and
     * string flags for honesty, gold dealer, service level and red bag display. It has no
     * storeType field.
     */
    public class Distributor implements Serializable {
        public String address;
        public String cityId;
        public String id;
        public String name;
        public int storeCollectedNum;
        public int goodsTypeNum;
        public List<Business> busiGroups;
        public String storeId;
        public int dialCnt;
        //服务站名称
        public String serviceStationName;
        public boolean collected;
        //诚信店
        public String honesty;
        public String isGoldDealer;
        public String storeServiceLevel;
        public String isShowRedbag;
    }

    /**
     * A business group holds a gid, a gname and a list of Businessdata entries.
     */
    public class Business implements Serializable {
        public String gid;
        public String gname;
        public List<Businessdata> businessList;
    }

    /**
     * The innermost entry holds a string id, a name and a picture URL.
     */
    public class Businessdata implements Serializable {

        public String id;
        public String name;
        public String picUrl;
    }
}
