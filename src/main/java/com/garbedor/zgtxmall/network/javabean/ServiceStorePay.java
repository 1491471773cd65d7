/*
 * Carries a service store payment result: a prepay code, a total fee, a message and an integer
 * response code.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

public class ServiceStorePay implements Serializable {

	public String prePayCode;

	public String totalFee;

	public String message;

	public int respCode; 

}
