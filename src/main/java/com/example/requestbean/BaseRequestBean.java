package com.example.requestbean;

/**
 * Base of every request body. Subclasses declare their own {@code paras} object; Gson writes a
 * subclass's fields before these, so the JSON reads {"paras":{...},"tokenId":"..."} and
 * BaseRequestFilterLayer.upLoaddingJson can cut out and encrypt the paras part. Null fields are
 * left out of the JSON.
 */
public class BaseRequestBean
{
	/**
	 * Login token; set by the filter before sending, or null when the request goes without one.
	 */
	public String tokenId;
	/**
	 * Local file to upload; when set the request is sent as a multipart upload of this file.
	 */
	public String filePath;
}
