/*
 * Carries only respCode and message after the store address is updated.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 修改服务门店地址
 * 
 */
public class ServiceStoreAddressUpdate {
	public String respCode;
	public String message;
}
