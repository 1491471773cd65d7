/*
 * Holds service stations as StationArea does, but each Station also carries its province and city
 * area ids.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

public class StationByLogin {/**
 * 根据所在区获取所在服务站
     请求类型:POST
     参数:{"provinceAreaCode","cityAreaCode"}
     返回值: {"serviceStations":[{"stationId":" ","stationName":"","provinceAreaID":"","cityAreaID":""}],"respCode":"1","message":"成功"}
 * **/
public String respCode;
public String message;
public List<Station> serviceStations;
/**
 * A non-static inner class, so it needs an enclosing StationByLogin instance.
 */
public class Station{
	public String stationId;
	public String stationName;
	public String provinceAreaID;
	public String cityAreaID;
}
}
