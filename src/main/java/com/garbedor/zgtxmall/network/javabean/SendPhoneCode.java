/*
 * Carries only respCode and message from the SMS code request.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 发送短信验证码
 * 
 */
public class SendPhoneCode {
	public String respCode;
	public String message;
}
