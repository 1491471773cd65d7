/*
 * Reply to setting the push switch; here canPush is a String.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

/**
 * 消息推送开关
 * 
 */
public class PushMessageSetting implements Serializable {

	public String respCode;
	public String message;
	public String canPush;
}
