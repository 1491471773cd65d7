/*
 * Sends one HTTP request through xUtils and forwards the outcome to a NetFactoryAccessResult
 * listener. setRequestObject stores the request description and listener, then processData copies
 * the method and parameters. sureEntryPageName then turns the numeric entry page name into a URL
 * and sends the request with a MyRequestCallBack. For POST, a Timer task later cancels the request
 * through the Handler, and every callback stops that timer first. In debug mode a success delivers
 * an asset JSON file instead of the server body.
 */
package com.example.httputil;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.example.utils.LogcatHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

public class NetProcessFactory
{
	/**
	 * 150 * 10000 * 1000 = 1,500,000,000 ms, which still fits in an int (maximum 2,147,483,647).
	 */
	private static final int AUTOCANCELLOADING = 150 * 10000 * 1000;

	/**
	 * Static and rebuilt by every constructor, so all instances share the most recently created
	 * client.
	 */
	private static HttpUtils client;

	public String requestURL;
	public MakeRequestParams makeRequestParams;
	public NetFactoryAccessResult accessResult;
	public RequestParams requestParams;

	/**
	 * When true, onSuccess replaces the server body with getTestData's asset bytes, and
	 * testJsonName overrides the asset file name.
	 */
	public boolean debug = false;
	String testJsonName = null;

	private static final int HANDLER_MSG_WHAT = 1;
	public Timer timer_AutoCancel = new Timer();
	
	/**
	 * Created with no Looper argument, so it handles messages on the thread that built this
	 * object; the timer thread posts here so the cancel runs there.
	 */
	Handler hand = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == HANDLER_MSG_WHAT)
			{
				if (!sendHandler.isCancelled())
				{
					sendHandler.cancel();
					LogcatHelper.showError("#Timer正常执行超时方法了，一个网络请求被取消了"+" "+"HttpHandler :"+sendHandler.hashCode());
				}
			}
		};
	}; 
	
	public static interface NetFactoryAccessResult // 网络工厂
	{
		void accessResultSuccess(byte[] bytejson);

		void accessResultFailed(HttpException exception, String string);
	}

	
	
	public NetProcessFactory()
	{
		// Connection and socket timeouts are both 20 s, with a pool of 10 request threads.
		client = new HttpUtils();
	    client.configTimeout(20 * 1000);//设置连接超时时间
	    client.configSoTimeout(20 * 1000);//设置响应超时时间
	    client.configRequestThreadPoolSize(10);
	    
	}

	private HttpHandler<String> sendHandler;
	/**
	 * 请求JSON数据
	 * @param testJsonName
	 * @param makeRequestParams
	 * @param accessResult
	 */
	public void setRequestObject(String testJsonName,final MakeRequestParams makeRequestParams, NetFactoryAccessResult accessResult)
	{
		this.makeRequestParams = makeRequestParams;
		this.accessResult = accessResult;
		this.testJsonName = testJsonName;
		
		processData();
	}
	
	
	/**
	 * Each callback does nothing, timer included, when accessResult is null; otherwise it stops
	 * the auto-cancel timer and then reports.
	 */
	public class MyRequestCallBack extends RequestCallBack<String>
	{

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo)
		{
			if (accessResult != null)
			{
					LogcatHelper.showError("$xUtils回调onSuccess： 请求成功"  + " "+"HttpHandler:"+sendHandler.hashCode());
					cancelTimerTask();
					if (debug)
					{
							// getTestData may return null when no matching asset is found.
							accessResult.accessResultSuccess(getTestData());
					} else
					{
					      accessResult.accessResultSuccess(responseInfo.result.getBytes());//接口返回的json字符串
					}
				
			}
		}

		@Override
		public void onFailure(HttpException exception, String descException)
		{
			if (accessResult != null)
			{
				    cancelTimerTask();
				    LogcatHelper.showError("xUtils回调onFailure： 请求失败"+ " "+"HttpHandler:"+sendHandler.hashCode());
					accessResult.accessResultFailed(exception, descException);
			}

		}

		@Override
		public void onCancelled()
		{
			if (accessResult != null)
			{
						cancelTimerTask();
						LogcatHelper.showError("xUtils回调onCancelled： 请求被取消了"+" "+"HttpHandler:"+sendHandler.hashCode());
						// Cancellation is reported as a failure with a null exception, so
						// listeners must accept a null argument.
						accessResult.accessResultFailed(null, "request canceled");
			}
		}
	}

	/**
	 * http请求时处理各种情况
	 */
	private void processData()
	{
		sureRequestMethod();

		sureRequestParams();

		// checkEntryPageName
		sureEntryPageName();// urlachieve
		
	}

	
	public int requestMethod;

	private void encryptionForRequestParams()
	{

	}

	private void sureEntryPageName()
	{

		String tempEntrypageName = makeRequestParams.entryPageName;

		// An empty name sends nothing and triggers no callback; a null name passes this check, and
		// Integer.parseInt then throws NumberFormatException.
		if (!"".equals(tempEntrypageName))
		{
			requestURL = getUrl(tempEntrypageName);

			switch (requestMethod)
			{
			case BaseRequestParams.GET:

					sendHandler = client.send(HttpRequest.HttpMethod.GET,requestURL,requestParams,new MyRequestCallBack());
				break;
			case BaseRequestParams.POST:
					 sendHandler = client.send(HttpRequest.HttpMethod.POST,
							requestURL, requestParams,
							new MyRequestCallBack());
					 
				LogcatHelper.showError("xutils真正开始请求网络了----返回一个HttpHandler:"+sendHandler.hashCode());
				// Only POST schedules the auto-cancel timer; GET requests rely on the client
				// timeouts alone.
				setTimeoutAutoCancelLoading(AUTOCANCELLOADING);  
			
				break;
			default:
				break;
			}
		}
	}

	private void sureRequestParams()
	{

		// Replaces any value set earlier through setRequestParams.
		requestParams = makeRequestParams.requestParams;
	}

	private void sureRequestMethod()
	{
		requestMethod = makeRequestParams.requestMethod;
	}

	private String getUrl(String entryPageName)
	{

		// The name must be a decimal integer: "3" gives 3, which is passed to
		// EntryPageName.getURL.
		int getEntryPageName = Integer.parseInt(entryPageName);
			return EntryPageName.getURL(getEntryPageName);
		
	}

	public byte[] getTestData()
	{
		EntryPageName epn = new EntryPageName();
		// Looks for the EntryPageName field whose int value equals the request's entry page name.
		// It loads the asset named after that field, or after testJsonName if set, plus .json.
		// Fields that are not readable ints are skipped by the empty catches, and the result stays
		// null if none matches.
		Field fields[] = epn.getClass().getDeclaredFields();
		byte[] data = null;

		for (int i = 0; i < fields.length; i++)
		{
			try
			{
				int entryPageName = Integer.parseInt(makeRequestParams.entryPageName);
				if (entryPageName == fields[i].getInt(epn))
				{
					String fileName = testJsonName == null ? fields[i].getName() : testJsonName;
					Log.i("getTestData", fileName);

					data = getByteArray(fileName + ".json");
					break;
				}
			} catch (NumberFormatException e)
			{
			} catch (IllegalArgumentException e)
			{
			} catch (IllegalAccessException e)
			{
			}
		}
		return data;
	}

	private byte[] getByteArray(String fileName)
	{
		File file = new File(fileName);
		InputStream jsonInputStream;
		byte[] b = null;
		if (!file.exists())
		{
			try
			{
				AssetManager am = this.makeRequestParams.activity.getAssets();// 获得该应用的AssetManager
				jsonInputStream = am.open(fileName);
				ByteArrayOutputStream outStream = new ByteArrayOutputStream();
				// The asset is copied through a 4 KB buffer until read returns -1; any exception
				// is printed and null is returned.
				byte[] buffer = new byte[1024 * 4];
				int len = -1;
				while ((len = jsonInputStream.read(buffer)) != -1)
				{
					outStream.write(buffer, 0, len);
				}
				b = outStream.toByteArray();
				jsonInputStream.close();
				return b;

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return b;
	}

	public void setNetFactoryAccessResult(NetFactoryAccessResult accessResult)
	{
		this.accessResult = accessResult;

	}
	
	public static BitmapUtils loadImageFromNet(Context context,View view ,String url)
	{
		// Creates a new BitmapUtils on every call and returns it so the caller can reuse or
		// configure it.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.display(view,url);
		return bitmapUtils;
	}
	
	
	public void setRequestParams(RequestParams requestParams)
	{
		this.requestParams = requestParams;
	};
	
	
	/**
	 * 定时取消网络请求
	 */
	public void setTimeoutAutoCancelLoading(long timeout)
	{
		
		    // The task runs on the Timer's thread, so it only posts a message and leaves the
		    // cancel to hand.
		    TimerTask timerTask_AutoCancel = new TimerTask()
			{
				@Override
				public void run()
				{
					hand.sendEmptyMessage(HANDLER_MSG_WHAT);// 发送消息给Hander用于处理任务
					
					LogcatHelper.showError("#Timer正常执行超时方法了"+timer_AutoCancel.hashCode());
				}
			};
			// timer_AutoCancel must still be non-null, so this works only before cancelTimerTask
			// or cancelSelf clears it.
			timer_AutoCancel.schedule(timerTask_AutoCancel, timeout);
			LogcatHelper.showError("一个任务的请求超时开始计算"+" "+"Tiemr:"+timer_AutoCancel.hashCode());
		
		
	}
	
	public void cancelSelf()
	{
		// Does nothing, timer included, if no request has been sent yet.
		if(sendHandler!=null)
		{
			//取消掉请求
			sendHandler.cancel(true);    
			
			// A cancelled Timer cannot schedule again, so the field is nulled once it is stopped.
			if(timer_AutoCancel!=null)
			{	
				LogcatHelper.showError("界面消失，取消定时器，取消定时任务"+" "+"Timer:"+timer_AutoCancel.hashCode());
				timer_AutoCancel.cancel();
				timer_AutoCancel.purge(); 
				timer_AutoCancel=null;
			}	 
			LogcatHelper.showError("界面 消失 任务被取消了。"+"HttpHandler:"+sendHandler.hashCode());
		}
	}
	
	/**
	 * Called from every callback; the null check means repeated calls, or calls after cancelSelf,
	 * have no effect.
	 */
	private void cancelTimerTask()
	{
		if(timer_AutoCancel!=null)
		{	
			LogcatHelper.showError("$xUtils-真正请求回调了，取消定时任务 "+"Timer:"+timer_AutoCancel.hashCode());
			timer_AutoCancel.cancel();
			timer_AutoCancel.purge(); 
			timer_AutoCancel=null;
		}
	}

	

}
