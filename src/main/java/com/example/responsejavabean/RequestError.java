package com.example.responsejavabean;

import com.lidroid.xutils.exception.HttpException;

/**
 * Error answer of the server ({"errCode":"2002","mess":"..."}), parsed from every response
 * first; a non-null errCode marks the response as failed. Also carries a connection failure.
 */
public class RequestError
{
	/**
	 * Numeric code as text, e.g. "2002" when the login token has expired.
	 */
	public String errCode;
	/**
	 * Message of the server, or the description of the connection failure.
	 */
	public String mess;
	/**
	 * Connection failure, set locally; transient so Gson neither reads nor writes it.
	 */
	public transient HttpException exception;
}
