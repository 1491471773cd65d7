/*
 * Holds the service stations for a province and city: a response code, a message and a list of
 * station id and name pairs.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

public class StationArea {/**
 * 根据所在区获取所在服务站
     请求类型:POST
     参数:{"provinceAreaCode","cityAreaCode"}
     返回值: {"serviceStations":[{"stationId":" ","stationName":""}],"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
public List<ServiceStation> serviceStations;
public class ServiceStation{
	public String stationId;
	public String stationName;
}
}
