/*
 * Sets up the bank-account request. Callers fill the public Paras fields on
 * setBankAccountRequestBean. The constructor fixes request method 2 and picks one of two entry
 * page names from bankType, so one filter class serves both account kinds.
 */
package com.garbedor.zgtxmall.network.requestfilter;

import com.example.BaseParentActivity;
import com.example.httputil.BaseRequestFilterLayer;
import com.example.requestbean.BaseRequestBean;

/**设置银行账号*/
public class SetBankAccountRequestFilter extends BaseRequestFilterLayer{
	public SetBankAccountRequestBean setBankAccountRequestBean;
	
	public SetBankAccountRequestFilter(BaseParentActivity context, int bankType) {
		super(context);
		this.setBankAccountRequestBean = new SetBankAccountRequestBean();
		this.setBankAccountRequestBean.paras = setBankAccountRequestBean.new Paras();
		this.makeRequestParams.requestMethod = 2;
		
		//设置不同的银行账号接口类型
		if (bankType==0) {
			this.makeRequestParams.entryPageName = "137";
			
		} else {
			this.makeRequestParams.entryPageName = "146";
		}
		
	}

	/**
	 * Static nested, so it can be built without a filter. Its Paras is an inner class, so each
	 * Paras belongs to one bean, and the constructor creates it through that bean. Every field is
	 * a String and starts null until the caller sets it.
	 */
	public static class SetBankAccountRequestBean extends BaseRequestBean{
		public Paras paras;
		public class Paras{
			public String accountBranch;//开户支行名称
			public String bankNameId;//银行id
			public String bankType;// 账户类型
			public String carNumber;
			public String cityId;//开户市id
			public String corpId;
			public String id;
			public String ownerBank;
			public String ownerName;//收款人姓名
			public String provinceId;//开户省id
		}
	}
}
