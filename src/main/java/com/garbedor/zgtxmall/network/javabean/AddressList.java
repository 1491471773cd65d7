/*
 * Holds a response code, message and a list of Address entries.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class AddressList {
    public String respCode;
    public String message;
    public List<Address> receiverAddresses;

    /**
     * Each entry holds recipient name and phone, an int default flag, province, city and town ids
     * and names, and the detailed address. It also has its own code and message strings and an
     * update time stored as a long.
     */
    public class Address implements Serializable {
        public String receiverAddressId;
        public String receiverName;
        public String mobilePhoneNum;
        public int defaultFlag;
        public int provinceId;
        public String provinceName;
        public int cityId;
        public String cityName;
        public int townId;
        public String townName;
        public String detailedAddress;
        public String message;
        public String respCode;
        public long updateTime;
    }
}
