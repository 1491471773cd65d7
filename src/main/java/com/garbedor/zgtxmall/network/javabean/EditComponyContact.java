/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 修改联系人
 */
public class EditComponyContact {
    public String respCode;
    public String message;
}
