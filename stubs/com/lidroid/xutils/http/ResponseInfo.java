// Stand-in for xUtils' ResponseInfo (xUtils is not served by Maven): the result of a request.
package com.lidroid.xutils.http;

/**
 * Holds only the result; xUtils' ResponseInfo also gives status code and headers.
 */
public class ResponseInfo<T>
{
	/**
	 * The response body as text for send, the written file for download.
	 */
	public final T result;

	public ResponseInfo(T result)
	{
		this.result = result;
	}
}
