/*
 * Same shape as the product share response: a response code, a message and a list of title,
 * content, image URL and link entries, under its own nested type.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class ShareRedPackageZhuanQu {/**
 * {"adContentList":[{"adContentTitle":"","content":"","imageUrl":"","link":""}],"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
public List<ShareZhuanQuDetail> adContentList;
public class ShareZhuanQuDetail implements Serializable{
	public String adContentTitle;
	public String content;
	public String imageUrl;
	public String link;
}
}
