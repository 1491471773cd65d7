// Stand-in for xUtils' HttpRequest (xUtils is not served by Maven): only the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest
{
	public enum HttpMethod
	{
		GET, POST, PUT, DELETE, HEAD
	}
}
