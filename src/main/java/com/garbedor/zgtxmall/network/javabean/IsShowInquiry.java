/*
 * Reply telling whether inquiry and ordering are shown, via the isShowInquiry string.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Des 是否显示询价、下单
 */

public class IsShowInquiry implements java.io.Serializable {
    public String respCode;
    public String message;
    public String isShowInquiry;
}
