/*
 * Request bean for a paged follower list filtered by watchType, with paging held as ints.
 */
package com.garbedor.zgtxmall.network.requestbean;

import com.example.requestbean.BaseRequestBean;

/**
 * 微信关注者列表
 */
public class ServiceStoreWeixinFollowerRequestBean extends BaseRequestBean {

	public Paras paras;

	public class Paras {
		public String watchType;

		public int pageSize;

		public int pageNo;
	}
}
