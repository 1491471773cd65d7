/*
 * Serializable holder with an integer response code, a message and a count kept as a string.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

public class CallRecords implements Serializable {
	public int respCode;
	public String message;
	public String sumOrderCnt;

}
