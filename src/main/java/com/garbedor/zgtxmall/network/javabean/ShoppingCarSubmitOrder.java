/*
 * Holds the order submit result: a response code, a message, and the toBeAudit and toBePay
 * strings.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

public class ShoppingCarSubmitOrder implements Serializable{/**
 * {"respCode":"1","toBeAudit":"1","message":"成功","toBePay":"111111111"}
 * **/
public String respCode;
public String message;
public String toBeAudit;
public String toBePay;
}
