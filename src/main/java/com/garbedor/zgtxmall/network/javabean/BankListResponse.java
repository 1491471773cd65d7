/*
 * Serializable holder for a response code, message and a list of banks.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 银行列表
 */

public class BankListResponse implements Serializable {

    public String respCode;
    public String message;

    public List<BankItem> bankList;

    /**
     * Static nested entry with just a string id and a name.
     */
    public static class BankItem implements Serializable {

        public String id;
        public String name;


    }


}
