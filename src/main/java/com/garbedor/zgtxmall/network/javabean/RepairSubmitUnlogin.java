/*
 * Reply to a repair submission made without login, with a follow-up store URL.
 */
package com.garbedor.zgtxmall.network.javabean;

public class RepairSubmitUnlogin {
	public String respCode;
	public String message;
	public String serviceStoreDescUrl;// 提交成功后提示的服务门店url
}
