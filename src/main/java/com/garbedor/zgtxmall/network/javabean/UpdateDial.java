/*
 * Holds the response code and message from verifying a changed phone number.
 */
package com.garbedor.zgtxmall.network.javabean;

public class UpdateDial {/**
 * 更改手机号码后跟服务器验证
     请求类型:POST
     参数:{"userID","yzm"}
 * **/
public String respCode;
public String message;
}
