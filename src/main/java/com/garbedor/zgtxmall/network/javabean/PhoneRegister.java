/*
 * Phone sign-up reply with a string result code, the new user id and the agreement URL.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * @Des 手机注册
 * respCode：0：验证码错误；1：登录成功；2：登录失败；5：手机已注册;6:验证码过期 >=10以上为后台服务器异常代码
 */

public class PhoneRegister {
    public String respCode;
    public String message;
    public String userId;
    public String regProtocolUrl;
}
