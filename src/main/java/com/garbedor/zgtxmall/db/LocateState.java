/*
 * Holds three distinct int codes that mark a location lookup as in progress, failed or successful.
 */
package com.garbedor.zgtxmall.db;

public class LocateState {
	/**
	 * 定位中
	 */
	public static final int LOCATING  = 111 ;
	/**
	 * 定位失败
	 */
	public static final int FAILED  = 666 ;
	/**
	 * 定位成功
	 */
	public static final int SUCCESS  = 888 ;

}
