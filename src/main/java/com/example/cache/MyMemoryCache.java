/*
 * Keeps three lazily created LRU caches, one each for bitmaps, strings and input streams, each
 * keyed by URL and wrapping the value with its insertion time in the inner CacheObject. Each cache
 * is built on its first put, and a get before that returns null rather than creating it. The
 * bitmap cache is sized in kilobytes from the heap limit. The string and stream caches keep the
 * library's default size of one per entry, so their capacities count entries.
 */
package com.example.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.io.InputStream;

public class MyMemoryCache
{
	private int bitmapCacheSize = 0;
	private LruCache<String, CacheObject> bitmapLru = null;
	private int stringCacheSize = 1024 * 1024;
	private LruCache<String, CacheObject> stringLru = null;
	private int inputStreamCacheSize = 2 * 1024 * 1024;
	private LruCache<String, CacheObject> inputStreamLru = null;

	public void putData(String url, Bitmap bitmap)
	{

		if (bitmapLru == null)
		{
			// Heap limit in kilobytes: a 64 MB limit gives 65536, so the cache gets 8192 KB.
			int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

			bitmapCacheSize = maxMemory / 8;

			bitmapLru = new LruCache<String, CacheObject>(bitmapCacheSize)
			{
				@Override
				protected int sizeOf(String key, CacheObject cacheData)
				{
					Bitmap bitmap = (Bitmap) cacheData.getCacheData();
					// The cache size will be measured in kilobytes rather than
					// number of items.
					return bitmap.getByteCount() / 1024;
				}
			};
		}

		bitmapLru.put(url, new CacheObject(System.currentTimeMillis(), bitmap));
	}

	public void putData(String url, String string)
	{
		if (stringLru == null)
		{
			stringLru = new LruCache<String, CacheObject>(stringCacheSize)
			{
			};
		}

		// Putting a URL that is already present replaces its entry and resets its timestamp.
		stringLru.put(url, new CacheObject(System.currentTimeMillis(), string));
	}
	
	public void putData(String url, InputStream inputStream)
	{
		if (inputStreamLru == null)
		{
			inputStreamLru = new LruCache<String, CacheObject>(inputStreamCacheSize)
			{
			};
		}

		inputStreamLru.put(url, new CacheObject(System.currentTimeMillis(), inputStream));
	}

	public CacheObject getBitmap(String url)
	{
		if (bitmapLru == null)
		{
			return null;
		}
		return bitmapLru.get(url);
	}
	
	public CacheObject getString(String url)
	{
		if (stringLru == null)
		{
			return null;
		}
		return stringLru.get(url);
	}
	
	public CacheObject getInputStream(String url)
	{
		if (inputStreamLru == null)
		{
			return null;
		}
		return inputStreamLru.get(url);
	}

	/**
	 * Inner, non-static class, so each instance belongs to a MyMemoryCache; it is a separate type
	 * from the top-level CacheObject in this package, and callers cast cacheData to the stored
	 * type.
	 */
	public class CacheObject
	{
		public CacheObject(long cacheTime, Object cacheData)
		{
			super();
			this.cacheTime = cacheTime;
			this.cacheData = cacheData;
		}

		public long cacheTime;

		public long getCacheTime()
		{
			return cacheTime;
		}

		public void setCacheTime(long cacheTime)
		{
			this.cacheTime = cacheTime;
		}

		public Object getCacheData()
		{
			return cacheData;
		}

		public void setCacheData(Object cacheData)
		{
			this.cacheData = cacheData;
		}

		public Object cacheData;
	}
}
