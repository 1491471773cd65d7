package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class StartGuideAD {/**
 * 开机引导页广告    
     请求类型:POST
     参数:{"resolution"} > resolution：这里只用800_1200就可以了
        
{"respCode":"1",
 "message":"成功", 
 "adContents":[
 {"content":"",
 "iosUrl":"","androidUrl":"",
 "linkType":"business","linkObj":
 {"brandId":"","brandName":""},"imageUrl":""}
 ]}

linkType取值有此几种：
校区：business,商品详情：goods，文章：news
详情：business
取linkObj下的adContentId产看ADContent详情 

 * **/
public String respCode;
public String message;
/**
 * linkObj from the sample reply has no field here, so it is dropped when parsing.
 */
public List<BannerDetail> adContents;
public class BannerDetail implements Serializable{
	public String content;
	public String iosUrl;
	public String androidUrl;
	public String linkType;
	public String imageUrl;
}
}
