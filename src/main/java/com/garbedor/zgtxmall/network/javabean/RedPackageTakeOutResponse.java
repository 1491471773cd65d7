/*
 * Reply for taking money out, with three flag strings beside respCode and message.
 */
package com.garbedor.zgtxmall.network.javabean;

public class RedPackageTakeOutResponse {
    public String respCode;
    public String message;
    public String isSetSafeWord;
    public String isBindBank;
    public String isOldBindBank;
}
