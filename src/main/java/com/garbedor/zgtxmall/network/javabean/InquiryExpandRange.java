/*
 * Reply to widening an inquiry's range: code, message and updateRange, all strings.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Description: 扩展询价范围
 */

public class InquiryExpandRange {
    public String respCode;
    public String message;
    public String updateRange;
}
