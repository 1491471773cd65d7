/*
 * Serializable holder for a response code, message and a list of collected distributors, forming
 * three levels of nesting.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class CollectedDistrList implements Serializable {

    public String respCode;
    public String message;
    public List<CollectedDistributor> distributors;

    /**
     * A distributor holds string ids, name and address, int counts, a boolean collected flag and
     * several flags kept as strings. Its busiGroups list holds the second level of nesting.
     */
    public class CollectedDistributor implements Serializable {
        public String address;
        public String cityId;
        public String id;
        public String name;
        public int storeCollectedNum;
        public int goodsTypeNum;
        public List<CollectedDistrBusiness> busiGroups;
        public String storeId;
        public int dialCnt;
        //服务站名称
        public String serviceStationName;
        /**
         * This is a boolean, while the flags below it are kept as strings.
         */
        public boolean collected;
        //0为C级，1为E级
        public String storeType;
        //诚信店
        public String honesty;
        public String isGoldDealer;
        public String storeServiceLevel;
        public String isShowRedbag;
    }

    /**
     * A business group holds a gid, a gname and the list of businesses in that group.
     */
    public class CollectedDistrBusiness implements Serializable {
        public String gid;
        public String gname;
        public List<CollectedBusinessdata> businessList;
    }

    /**
     * The innermost entry holds only a string id, a name and a picture URL.
     */
    public class CollectedBusinessdata implements Serializable {

        public String id;
        public String name;
        public String picUrl;
    }
}
