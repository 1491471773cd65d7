/*
 * Plain holder for a response code, message and the id of an address.
 */
package com.garbedor.zgtxmall.network.javabean;

public class AddAddress {
    public String respCode;
    public String message;
    public String addressId;
}
