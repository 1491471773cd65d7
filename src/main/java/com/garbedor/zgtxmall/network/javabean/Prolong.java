/*
 * Carries just respCode and message from the extend-receipt call.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 延长收货
 *
 */
public class Prolong {
    public String respCode;
    public String message;
}
