/*
 * Reads back the push switch, with canPush held as a boolean.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

/**
 * 消息推送开关
 * 
 */
public class PushMessageQuery implements Serializable {

	public String respCode;
	public String message;
	public boolean canPush;
}
