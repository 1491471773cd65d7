/*
 * Declares its own request bean whose Paras has no fields, and builds it in the constructor with
 * entryPageName "135" and requestMethod 2.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

public class RedPackageTakeOutInfoRequestFilter extends BaseRequestFilterLayer {


	/**
	 * The bean class is a non-static inner class of this filter, so this initializer uses the
	 * filter as its outer instance.
	 */
	public RedPackageTakeOutInfoRequestBean redPackageTakeOutInfoRequestBean = new RedPackageTakeOutInfoRequestBean();

	public RedPackageTakeOutInfoRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		this.redPackageTakeOutInfoRequestBean.paras = this.redPackageTakeOutInfoRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "135";
		
	}

	//--------------------------------------------接口bean--------------------------------------------
	
	public class RedPackageTakeOutInfoRequestBean extends BaseRequestBean
	{
		/**
		 * This class has no fields, so paras carries no values of its own.
		 */
		public class Paras
		{
			
		}
		public Paras paras;
	}
}
