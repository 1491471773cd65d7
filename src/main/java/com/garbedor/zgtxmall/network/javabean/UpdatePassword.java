package com.garbedor.zgtxmall.network.javabean;

public class UpdatePassword {/**
 * 更改密码
     请求类型:POST
     参数:{"userID","oldPassowrd","newPassword"}
     返回值: {"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
}
