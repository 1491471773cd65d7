/*
 * Plain holder for a response code, message, audit status, remark and integer view status.
 */
package com.garbedor.zgtxmall.network.javabean;

public class AccountAudit {
    public String respCode;
    public String message;
    public String authStatus;// 0-认证或审核中 1-审核成功 2-审核失败
    public String remark;
    public int viewStatus;	//	0-显示0级发布首页弹框,1-显示10级发布首页弹框
}
