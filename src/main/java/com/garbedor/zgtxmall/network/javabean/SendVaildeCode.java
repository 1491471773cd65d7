/*
 * Carries only respCode and message after a verification code is sent.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 发送验证码
 * 
 */
public class SendVaildeCode {
	public String respCode;
	public String message;
}
