/*
 * Request bean, also Serializable, that adds a device type, a login user and a canPush flag to an
 * appId and channelId.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

import java.io.Serializable;

public class PushMessageSettingRequestBean extends BaseRequestBean implements
		Serializable {

	public Paras paras;

	public class Paras {
		// 客户端类型
		public String appId;
		// 百度云推送channelId
		public String channelId;
		// 客户端设备类型
		public int deviceType;
		// 登录客户
		public String loginUser;
		// 状态标志
		public int canPush;
	}
}
