// Stand-in for xUtils' RequestCallBack (xUtils is not served by Maven). Every method is called on
// the main thread; a request ends in exactly one of onSuccess, onFailure and onCancelled.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T>
{
	public void onStart()
	{
	}

	/**
	 * Progress of the upload (isUploading true) or of reading the response; total is -1 when the
	 * length is unknown.
	 */
	public void onLoading(long total, long current, boolean isUploading)
	{
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	public void onCancelled()
	{
	}
}
