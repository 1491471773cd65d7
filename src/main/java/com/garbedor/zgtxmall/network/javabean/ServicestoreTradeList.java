/*
 * Holds a store's trades with a string total money, message and response code; each trade keeps a
 * long time, an account, a number, a string amount and an integer status.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class ServicestoreTradeList implements Serializable {

	public List<ServicestoreTrade> tradeList;
	
	public String totalMoney;
	
	public String message;
	
	public String respCode; 

	public class ServicestoreTrade implements Serializable {

		public long tradeTime;
		
		public String userAccount;
		
		public String tradeNo;
		
		public String tradeMoney;
		
		public int tradeStatus;
	}

}
