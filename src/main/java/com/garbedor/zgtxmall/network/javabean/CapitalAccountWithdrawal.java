/*
 * Plain holder with public string fields for a response code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

public class CapitalAccountWithdrawal {

	public String respCode;
	public String message;
}
