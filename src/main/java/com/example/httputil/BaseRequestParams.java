/*
 * Describes one HTTP request for NetProcessFactory: a GET or POST code, xUtils parameters, a
 * numeric entry page name and the requesting activity. Subclasses must supply setContext and
 * setEntryPageName.
 */
package com.example.httputil;

import com.example.BaseParentActivity;
import com.lidroid.xutils.http.RequestParams;

public abstract class BaseRequestParams
{
	
	public final static int GET = 1;
	public final static int POST = 2;
	
	public String entryPageName;	
	public int requestMethod = GET;
	public RequestParams requestParams = new RequestParams();
	public boolean isJavaBean = true;
	public BaseParentActivity activity;//向内部传入的Activity
    /**
     * 必写
     * @param activity
     */
	public abstract void setContext(BaseParentActivity activity);
	
	public abstract void setEntryPageName(String entryPageName);

	public String getEntryPageName()
	{
		return this.entryPageName;
	}

	
}
