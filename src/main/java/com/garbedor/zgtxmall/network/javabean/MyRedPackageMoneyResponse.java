/*
 * Prepaid balance held as doubles: total, available and frozen amounts, with code and message.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

/**
 * @Des 我的预存款(含冻结金额)
 */
public class MyRedPackageMoneyResponse implements Serializable {
    public String message;
    public String respCode;
    public double totalRedMoney;
    public double ableRedMoney;
    public double iceRedMoney;
}
