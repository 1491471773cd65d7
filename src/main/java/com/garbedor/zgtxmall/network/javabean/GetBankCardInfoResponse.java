/*
 * Extends CommonResponse, so it inherits the response code and message, and adds one bank account
 * record.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

public class GetBankCardInfoResponse extends CommonResponse {

    public BankAccountResponse bankAccountResponse;

    /**
     * The record keeps every value as a string, including ids, card number, province and city ids
     * and both times. The one exception is the int mIsFrom.
     */
    public static class BankAccountResponse implements Serializable {

        public String id;
        public String typeFlag;
        public String ownerName;
        public String cardNumber;
        public String bankType;
        //开户银行
        public String ownerBank;
        //省份ID
        public String provinceId;
        //城市ID
        public String cityId;
        public String updateTime;
        public String createTime;
        //开户支行
        public String accountBranch;

        public int mIsFrom;
    }

}
