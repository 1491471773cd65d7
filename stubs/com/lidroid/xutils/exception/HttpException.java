// Stand-in for xUtils' HttpException (xUtils is not served by Maven): a failed HTTP request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception
{
	/**
	 * Carries no exception code, unlike xUtils' HttpException with its getExceptionCode.
	 */
	public HttpException(String detailMessage, Throwable cause)
	{
		super(detailMessage, cause);
	}
}
