/*
 * Same three fields as RepairSubmitUnlogin, for the logged-in path.
 */
package com.garbedor.zgtxmall.network.javabean;

/**
 * 用户登录后直接保存注册信息
 * 
 */
public class RepairSubmitlogin {
	public String respCode;
	public String message;
	public String serviceStoreDescUrl;// 提交成功后提示的服务门店url
}
