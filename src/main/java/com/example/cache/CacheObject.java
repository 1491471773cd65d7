/*
 * Plain holder pairing a cached JSON string with the time it was saved.
 */
package com.example.cache;

//保存缓存json字符串的对象
public class CacheObject
{

	public String jsonString;
	public long saveTime;
}
