/*
 * Plain holder for a response code, message and an available amount stored as a double.
 */
package com.garbedor.zgtxmall.network.javabean;

public class CapitalAccountBalance {

	public String respCode;
	public String message;
	public double availMoney;
}
