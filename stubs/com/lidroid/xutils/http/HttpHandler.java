// Stand-in for xUtils' HttpHandler (xUtils is not served by Maven): one request on
// HttpURLConnection, run on a pool thread, reporting to its RequestCallBack on the main thread.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpHandler<T> implements Runnable
{
	private final HttpRequest.HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final RequestCallBack<T> callBack;
	private final int connectTimeout;
	private final int readTimeout;
	private final File target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final AtomicBoolean ended = new AtomicBoolean();
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	/**
	 * @param target file to write the response to (download), or null to read it as text
	 */
	public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack,
			int connectTimeout, int readTimeout, File target, boolean autoResume, boolean autoRename)
	{
		this.method = method;
		this.url = url;
		this.params = params;
		this.callBack = callBack;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void cancel()
	{
		cancel(true);
	}

	/**
	 * Stops the request (closing its connection when mayInterruptIfRunning) and reports
	 * onCancelled, unless it has already ended.
	 */
	public void cancel(boolean mayInterruptIfRunning)
	{
		if (cancelled || ended.get())
		{
			return;
		}
		cancelled = true;
		HttpURLConnection c = connection;
		if (mayInterruptIfRunning && c != null)
		{
			c.disconnect();
		}
		end(new Runnable()
		{
			public void run()
			{
				callBack.onCancelled();
			}
		}, true);
	}

	@Override
	public void run()
	{
		post(new Runnable()
		{
			public void run()
			{
				if (!ended.get())
				{
					callBack.onStart();
				}
			}
		});
		HttpURLConnection c = null;
		try
		{
			c = (HttpURLConnection) new URL(url).openConnection();
			connection = c;
			if (cancelled)
			{
				return;
			}
			c.setConnectTimeout(connectTimeout);
			c.setReadTimeout(readTimeout);
			c.setRequestMethod(method.name());
			long resumeFrom = target != null && autoResume && target.isFile() ? target.length() : 0;
			if (resumeFrom > 0)
			{
				c.setRequestProperty("Range", "bytes=" + resumeFrom + "-");
			}
			// HttpURLConnection turns a request with a body into a POST, so GET and HEAD go without.
			byte[] body = params == null || method == HttpRequest.HttpMethod.GET || method == HttpRequest.HttpMethod.HEAD ? null
					: params.getBodyBytes();
			if (body != null)
			{
				c.setDoOutput(true);
				String contentType = params.getContentType();
				if (contentType != null)
				{
					c.setRequestProperty("Content-Type", contentType);
				}
				c.setFixedLengthStreamingMode(body.length);
				OutputStream out = c.getOutputStream();
				for (int off = 0; off < body.length && !cancelled; off += 8192)
				{
					int n = Math.min(8192, body.length - off);
					out.write(body, off, n);
					loading(body.length, off + n, true);
				}
				out.close();
			}
			final int code = c.getResponseCode();
			if (code >= 300)
			{
				InputStream err = c.getErrorStream();
				final String msg = err == null ? c.getResponseMessage() : new String(readAll(err, -1), "UTF-8");
				// The status code appears only in this message text: this stub's HttpException has
				// no exception code, unlike xUtils' HttpException, which also exposes the status
				// as its exception code.
				fail(new HttpException("HTTP " + code + " " + c.getResponseMessage(), null), msg);
				return;
			}
			InputStream in = c.getInputStream();
			long length = c.getContentLengthLong();
			Object result;
			if (target == null)
			{
				result = new String(readAll(in, length), charset(c.getContentType()));
			} else
			{
				result = download(c, in, length, code == HttpURLConnection.HTTP_PARTIAL ? resumeFrom : 0);
			}
			in.close();
			@SuppressWarnings("unchecked")
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			end(new Runnable()
			{
				public void run()
				{
					callBack.onSuccess(info);
				}
			}, false);
		} catch (Exception e)
		{
			fail(new HttpException(e.toString(), e), e.getMessage());
		} finally
		{
			if (c != null)
			{
				c.disconnect();
			}
		}
	}

	private File download(HttpURLConnection c, InputStream in, long length, long resumeFrom) throws IOException
	{
		target.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(target, resumeFrom > 0);
		try
		{
			byte[] buffer = new byte[8192];
			long total = length < 0 ? -1 : length + resumeFrom;
			long current = resumeFrom;
			int len;
			while (!cancelled && (len = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
				current += len;
				loading(total, current, false);
			}
		} finally
		{
			out.close();
		}
		if (autoRename)
		{
			String disposition = c.getHeaderField("Content-Disposition");
			Matcher m = disposition == null ? null : Pattern.compile("filename=\"?([^\";/\\\\]+)").matcher(disposition);
			if (m != null && m.find())
			{
				File renamed = new File(target.getParentFile(), m.group(1));
				if (!renamed.exists() && target.renameTo(renamed))
				{
					return renamed;
				}
			}
		}
		return target;
	}

	private byte[] readAll(InputStream in, long length) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while (!cancelled && (len = in.read(buffer)) != -1)
		{
			out.write(buffer, 0, len);
			if (length > 0)
			{
				loading(length, out.size(), false);
			}
		}
		in.close();
		return out.toByteArray();
	}

	private static String charset(String contentType)
	{
		if (contentType != null)
		{
			Matcher m = Pattern.compile("charset=\"?([\\w-]+)", Pattern.CASE_INSENSITIVE).matcher(contentType);
			if (m.find())
			{
				return m.group(1);
			}
		}
		return "UTF-8";
	}

	/**
	 * A progress callback is posted for every 8192-byte buffer written or read, with no time-based
	 * throttling, whereas xUtils limits onLoading calls to its callback's rate, once a second by
	 * default.
	 */
	private void loading(final long total, final long current, final boolean isUploading)
	{
		post(new Runnable()
		{
			public void run()
			{
				if (!ended.get())
				{
					callBack.onLoading(total, current, isUploading);
				}
			}
		});
	}

	private void fail(final HttpException e, final String msg)
	{
		end(new Runnable()
		{
			public void run()
			{
				callBack.onFailure(e, msg);
			}
		}, false);
	}

	/**
	 * Runs the first final callback on the main thread; any later one is dropped, and once the
	 * request is cancelled only onCancelled may still come.
	 */
	private void end(final Runnable finalCallback, final boolean isCancel)
	{
		post(new Runnable()
		{
			public void run()
			{
				if ((isCancel || !cancelled) && ended.compareAndSet(false, true))
				{
					finalCallback.run();
				}
			}
		});
	}

	private void post(Runnable r)
	{
		if (callBack != null)
		{
			mainHandler.post(r);
		}
	}
}
