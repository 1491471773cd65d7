package com.garbedor.zgtxmall.network.javabean;

/**
 * @Des 图片上传(公共)
 */

public class InquiryUploadPic {
    /**
     * respCode : 1
     * message : success
     * imageUrl:文件的原图地址
     * smallImageUrl:文件的缩略图地址
     */
    public String respCode;
    /**
     * imageUrl holds the original image and smallImageUrl its thumbnail.
     */
    public String message;
    public String imageUrl;
    public String smallImageUrl;
}
