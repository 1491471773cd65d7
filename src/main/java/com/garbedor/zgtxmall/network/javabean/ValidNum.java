package com.garbedor.zgtxmall.network.javabean;

public class ValidNum {/**
 * 忘记密码中获取验证码
     请求类型:POST
     参数:{"mobile"}
     返回值: {"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
}
