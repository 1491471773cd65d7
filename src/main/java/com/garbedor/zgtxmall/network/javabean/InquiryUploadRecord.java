package com.garbedor.zgtxmall.network.javabean;

/**
 * @Des 语音上传
 */

public class InquiryUploadRecord {

    /**
     * respCode : 1
     * message : success
     * voiceFile : 文件地址
     */

    public String respCode;
    /**
     * voiceFile holds the address of the uploaded file.
     */
    public String message;
    public String voiceFile;
}
