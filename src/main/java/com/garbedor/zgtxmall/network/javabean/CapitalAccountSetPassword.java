/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

public class CapitalAccountSetPassword {

	public String respCode;
	public String message;
}
