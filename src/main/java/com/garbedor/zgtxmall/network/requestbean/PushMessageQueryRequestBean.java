/*
 * Request bean that is also Serializable, whose Paras carries the client appId and the push
 * channelId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.io.Serializable;

public class PushMessageQueryRequestBean extends BaseRequestBean implements
		Serializable {

	public Paras paras;

	public class Paras {
		// 客户端类型
		public String appId;
		// 百度云推送channelId
		public String channelId;
	}
}
