/*
 * Sets up the request carried by RepairSubmitUnloginRequestBean, with entryPageName "45" and
 * requestMethod 2. The constructor gives the bean its Paras, and the overrides return the fixed
 * codes 30001 and 30002.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.garbedor.zgtxmall.network.requestbean.RepairSubmitUnloginRequestBean;

public class RepairSubmitUnloginRequestFilter extends BaseRequestFilterLayer
{

	public RepairSubmitUnloginRequestBean repairSubmitUnlogRequestBean = new RepairSubmitUnloginRequestBean();

	public RepairSubmitUnloginRequestFilter(BaseParentActivity activity)
	{
		super(activity);
		// Paras needs the bean as its outer instance; without this line paras stays null.
		this.repairSubmitUnlogRequestBean.paras = this.repairSubmitUnlogRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		this.makeRequestParams.entryPageName = "45";
	}

	@Override
	public int getNoNetCodeType()
	{
		return 30001;
	}

	@Override
	public int getRequestFailedCodeType()
	{
		return 30002;
	}
}
