/*
 * Plain holder for a response code and message; GetBankCardInfoResponse extends it.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 通用返回参数类
 */
public class CommonResponse {

    public String respCode;
    public String message;
}
