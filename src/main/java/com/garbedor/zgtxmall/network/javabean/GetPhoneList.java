/*
 * Holds a response code, message and a list of phone entries.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

/**
 * 拨打取得电话列表
 */
public class GetPhoneList {
    public String respCode;
    public String message;
    public List<DPhone> phoneList;

    /**
     * Each entry holds a phone number string and its id.
     */
    public static class DPhone {
        public String phone;
        public String phoneId;
    }
}
