/*
 * Holds the response code and message returned when setting the default address.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 设置默认地址
 *
 */
public class SetDefaultAddress {/**
 * {"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
}
