/*
 * Counts of the user's inquiries by state (unquoted, quoted, ended), as ints.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @des 我的询价单——报价数量
 */
public class MyInquiryCountResponse {
    public String message;
    public String respCode;
    public int unquoted;
    public int quoted;
    public int quoteEnd;
}
