package com.garbedor.zgtxmall.network.javabean;

/**
 * @Des 询价单发布
 */

public class InquirySubmit {
    /** respCode : 1
     * message : success
     * inquiryId : 20 */

    public String respCode;
    public String message;
    public String inquiryId;
}
