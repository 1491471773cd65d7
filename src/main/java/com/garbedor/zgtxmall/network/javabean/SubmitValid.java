/*
 * Holds the verification code check result, with the user id and mobile it returns.
 */
package com.garbedor.zgtxmall.network.javabean;

public class SubmitValid {/**
 * 忘记密码中提交验证码
     请求类型:POST
     参数:{"mobile","yzm"}
     返回值: {"respCode":"1","message":"成功","userId":"","mobile":""}
 * **/
public String respCode;
public String message;
public String userId;
public String mobile;
}
