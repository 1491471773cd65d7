/*
 * Stores JSON responses under their URL in both a memory cache and a disk cache, and reports for
 * each tier whether an entry exists and is still fresh. Each freshness check returns a two-element
 * boolean array. The memory check also keeps the found string in a field, so
 * getJsonStringFromMemory must follow getJsonStringStateFromMemory for the same URL. Disk age
 * comes from the file's modification time in seconds, and memory age from the stored cache time in
 * milliseconds.
 */
package com.example.cache;

import android.content.Context;

import java.io.File;

public class FileCacheFactory
{
	private String LOCAL_CATCH_DIR_COMPLETE = null;
	private String jsonFromMemoryCache;
	private File jsonFromSdcardCache;
	public MyMemoryCache memoryCache;
	public MyDiskCache sdcardCache;
	public long memoryCacheOutOfDate = 300L;
	/**
	 * Measured in seconds: 60 * 60 gives 3600, one hour.
	 */
	public long sdcardCacheOutOfDate = 60 * 60L;
	public Context context;
	private static String LOCAL_CATCH_DIR = "JsonCache";

	public FileCacheFactory(Context context)
	{
		this.context = context;
		memoryCache = new MyMemoryCache();
		sdcardCache = new MyDiskCache(context);
	}

	public void saveJson(String url, String json)
	{
		memoryCache.putData(url, json);
	    sdcardCache.cacheString(url, json);   //以url为保存名称保存到本地sdcard
	}

	
	public boolean[] getJsonStringStateFromSdcard(String url) //state[0]:是否获取到   state[1]：是否未过期
	{
		File jsonFile = sdcardCache.getFilePath(url);
		boolean[] state = new boolean[2];

		if (jsonFile.exists())// 是否在sdCard中已经存在这个文件
		{
			
			long lastModify = jsonFile.lastModified();// 获取文件最后修改时长
			long nowTime = System.currentTimeMillis();// 当前手机时间
			// Integer division truncates, so a file modified 3599.9 s ago gives 3599, which is
			// below 3600 and counts as fresh.
			long diff = (nowTime - lastModify) / 1000;// 最后修改时间和现在的时间差，单位秒

			if (diff >= sdcardCacheOutOfDate)
			//sdcard中的json文件已过期
			{
				state[1] = false;
			} else
			{
				state[1] = true;
			}
			state[0] = true;
			
		} else
		{
			state[0] = false;
			state[1] = false;
		}
		return state;
	}
	
	
	public boolean[] getJsonStringStateFromMemory(String url) //return state[0]:是否获取到   state[1]：是否未过期
	{
		boolean[] state = new boolean[2];
		
		MyMemoryCache.CacheObject temp = memoryCache.getString(url);

		if (temp == null)//内存中获取不到
		{
			state[0] = false;
			// Cleared so a later getJsonStringFromMemory does not return the string found for an
			// earlier URL.
			jsonFromMemoryCache = null;

		} else
		{
			state[0] = true;
			
			long cacheTime = temp.getCacheTime();
			long nowTime = System.currentTimeMillis();// 当前手机时间
			long diff = nowTime - cacheTime;// 最后修改时间和现在的时间差，单位毫秒

			if (diff > memoryCacheOutOfDate)
			//memory中的json文件已过期
			{
				state[1] = false;

			} else
			{
				state[1] = true;
			}
			
			// Set even when the entry has expired, so the caller decides whether stale data is
			// usable.
			jsonFromMemoryCache =(String) temp.getCacheData();
		}
		return state;
	}
	
	public String getJsonStringFromMemory()
	{
		return jsonFromMemoryCache;
	}

	public String getJsonStringFromSdcard(String url)
	{
		return sdcardCache.getCacheString(url);
	}
	
}
