// Stand-in for xUtils' HttpUtils (xUtils is not served by Maven): a small HTTP client on
// HttpURLConnection; requests run on a shared pool, callbacks come on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpUtils
{
	/**
	 * Shared by all instances (and by BitmapUtils); daemon threads, so they never keep the
	 * process alive.
	 */
	static final ThreadPoolExecutor POOL = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory()
			{
				public Thread newThread(Runnable r)
				{
					Thread t = new Thread(r, "xutils-http");
					t.setDaemon(true);
					return t;
				}
			});

	static
	{
		POOL.allowCoreThreadTimeOut(true);
	}

	private int connectTimeout = 15 * 1000;
	private int soTimeout = 15 * 1000;

	public HttpUtils configTimeout(int timeout)
	{
		connectTimeout = timeout;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout)
	{
		soTimeout = timeout;
		return this;
	}

	/**
	 * Sets how many requests of the whole process run at once.
	 */
	public HttpUtils configRequestThreadPoolSize(int threadPoolSize)
	{
		synchronized (POOL)
		{
			if (threadPoolSize > POOL.getMaximumPoolSize())
			{
				POOL.setMaximumPoolSize(threadPoolSize);
				POOL.setCorePoolSize(threadPoolSize);
			} else
			{
				POOL.setCorePoolSize(threadPoolSize);
				POOL.setMaximumPoolSize(threadPoolSize);
			}
		}
		return this;
	}

	/**
	 * Sends the request; the response body comes to onSuccess as text.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack)
	{
		HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, connectTimeout, soTimeout, null, false, false);
		POOL.execute(handler);
		return handler;
	}

	/**
	 * GETs url into the file target. autoResume continues a partly written file with a Range
	 * request; autoRename renames the file to the name in the response's Content-Disposition.
	 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack)
	{
		HttpHandler<File> handler = new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, callBack, connectTimeout, soTimeout,
				new File(target), autoResume, autoRename);
		POOL.execute(handler);
		return handler;
	}
}
