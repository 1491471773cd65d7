/*
 * Plain holder for a response code, message and a collectGoods string.
 */
package com.garbedor.zgtxmall.network.javabean;

public class CollectionAndCancelCollection {
	public String respCode;
	public String message;
	public String collectGoods;
}
