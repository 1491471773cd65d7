/*
 * Holds waybill tracking results: a response code, a message and a list of WayBill records.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class WayBillQuery {/**
 * 运单轨迹查询
 请求类型 POST
参数（username ,password）
{"respCode":"1","message":"成功","result":[{stationId":"","defeatDesc":"","responsibilityId":"","distributorTelephone":"","responsibilityDesc":"","wayBillNo":"","wayBillId":"","logonDate":"","logonPerson":"","expressLogId":"","stationName":"","handleDate":"","driver":"","personId":"","distributorId":"","distributorName":"","driverTelephone":""}],"flag":"1"}
 * **/
public String respCode;
public String message;
public List<WayBill> result;

/**
 * One tracking record with an id, a number, a log date and person, a driver and driver phone and a
 * log value, all strings.
 */
public class WayBill implements Serializable{
	public String wayBillId;
	public String logDate;
	public String wayBillNo;
	public String logPerson;
	public String driver;
	public String driverTel;
	public String logValue;
}
}
