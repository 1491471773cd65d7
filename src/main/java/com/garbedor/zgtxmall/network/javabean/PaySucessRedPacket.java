/*
 * Red packets granted after payment: a total amount string and one entry per order, with its
 * amount and an int isOpened flag.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.ArrayList;

public class PaySucessRedPacket {
    public String message;
    public String redBagAmount;
    public String respCode;

    public ArrayList<SucessRedPacket> redbags;

    public class SucessRedPacket {
        public int isOpened;
        public String orderId;
        public String orderNo;
        public String amount;
    }
}
