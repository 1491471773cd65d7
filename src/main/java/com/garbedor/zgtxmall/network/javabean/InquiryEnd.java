/*
 * Reply to ending an inquiry: code, message and the endInquiry result, all strings.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 结束询价单
 */

public class InquiryEnd {
    public String respCode;
    public String message;
    public String endInquiry;
}
