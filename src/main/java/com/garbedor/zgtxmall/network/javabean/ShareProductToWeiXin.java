/*
 * Holds the share content for a product: a response code, a message and a list of entries, each
 * with a title, content, image URL and link.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class ShareProductToWeiXin {/**
 * {"adContentList":[{"adContentTitle":"","content":"","imageUrl":"","link":""}],"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
public List<ADContentUnLogin> adContentList;
public class ADContentUnLogin implements Serializable{
	public String adContentTitle;
	public String content;
	public String imageUrl;
	public String link;
}
}
