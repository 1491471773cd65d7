/*
 * Integer codes in three groups: the HTTP success status 200, exception codes 10001 to 10009, and
 * network-loading states (2 and 30000 to 30003). ConnectFailed, requestNetLoadding and NoNet equal
 * CodeTypeObject's connectFailed, loadding and noNet, and OverideLayout uses these three as map
 * keys.
 */
package com.example.exception;

public class TypeCode
{
	//XutilsHttpResponseCode
	//DefineExceptionCode
	//NetProcessLoadTypeCode
	
	//--XutilsHttpResponseCode
	public final static int ConnectSuccessed = 200;

	//--DefineExceptionCode
	public final static int ConnectFailed = 1;
	public final static int ClassNotFoundException = 10001;
	public final static int NoSuchMethodException = 10002;
	public final static int IllegalArgumentException = 10003;
	public final static int InvocationTargetException = 10004;
	public final static int UnsupportedEncodingException = 10005;
	public final static int IOException = 10006;
	public final static int NameNotFoundException = 10007;
	public final static int IllegalAccessException = 10008;
	public final static int UnCaughtException = 10009;
	
	
	//--NetProcessLoadTypeCode
	public final static int requestNetLoadding = 2;
	public final static int NoNet = 30000;
	public final static int loginNoNet = 30001;
	public final static int loginRequestFailed = 30002;
	public final static int customLoading = 30003;
}
