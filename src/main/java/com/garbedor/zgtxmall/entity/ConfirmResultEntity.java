/*
 * Serializable pair of string fields, pendingAudit and toBePaid, with no behavior.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

public class ConfirmResultEntity implements Serializable{
	public String pendingAudit;
	public String toBePaid;
}
