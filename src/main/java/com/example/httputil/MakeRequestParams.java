/*
 * Concrete request description whose setters simply assign the inherited fields that
 * NetProcessFactory reads.
 */
package com.example.httputil;

import com.example.BaseParentActivity;
import com.lidroid.xutils.http.RequestParams;

public class MakeRequestParams extends BaseRequestParams
{
		
    @Override
    /**
          * 必写 
    *	指页面的上下文对象，即请求方的（Activity）
    */
    public void setContext(BaseParentActivity activity)
    {
    	this.activity = activity;
    }
    @Override
    public void setEntryPageName(String mentryPageName)
    {
    	this.entryPageName = mentryPageName;
    }
    
    /**
     * Only BaseRequestParams.GET or POST lead to a request; any other value makes
     * NetProcessFactory send nothing.
     */
    public void setRequestMethod(int mrequestMethod){this.requestMethod = mrequestMethod;}
	public void setRequestParams(RequestParams mrequestParams){this.requestParams = mrequestParams;}

}
