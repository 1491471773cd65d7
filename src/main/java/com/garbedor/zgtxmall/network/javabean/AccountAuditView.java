/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

public class AccountAuditView {
    public String respCode;
    public String message;
}
