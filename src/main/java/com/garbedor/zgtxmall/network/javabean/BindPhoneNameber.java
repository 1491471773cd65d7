/*
 * Plain holder with public string fields for a message and response code.
 */
package com.garbedor.zgtxmall.network.javabean;

public class BindPhoneNameber {

	public String message;
	public String respCode;
}
