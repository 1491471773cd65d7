/*
 * Plain holder for a response code, message and a user id string.
 */
package com.garbedor.zgtxmall.network.javabean;

public class InputCodeToModPass {
	public String respCode;
	public String message;
	public String userId;
}
