/*
 * Plain holder for a response code, message and an image URL string.
 */
package com.garbedor.zgtxmall.network.javabean;

public class FileUpload {
    public String respCode;
    public String message;
    public String imageUrl;
}
