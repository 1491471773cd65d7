package com.garbedor.zgtxmall.network.javabean;

public class UpdateUserMessage {/**
 * 更改用户个人资料
     请求类型:POST
 * **/
public String nickname;//用户昵称
/**
 * A request bean with no respCode, unlike its neighbours.
 */
public String mobilePhone;//手机号码
public String avatorUrl;//用户头像
}
