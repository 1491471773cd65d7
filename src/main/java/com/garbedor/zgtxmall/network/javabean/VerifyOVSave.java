/*
 * Holds the old phone verification result: a response code, a message, a user id and a mobile.
 */
package com.garbedor.zgtxmall.network.javabean;

public class VerifyOVSave {/**
 * 验证旧手机号码
     请求类型:POST
     参数:{"userID","yzm"}
 * **/
public String respCode;
public String message;
public String userId;
public String mobile;
}
