/*
 * Plain holder with public string fields for a message and response code.
 */
package com.garbedor.zgtxmall.network.javabean;

public class CancelOrder {
	public String message;
	public String respCode;
}
