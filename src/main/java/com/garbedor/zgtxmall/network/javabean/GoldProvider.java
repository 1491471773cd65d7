/*
 * Holds a response code, message and a list of providers.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

public class GoldProvider {

	public String respCode;
	public String message;
	public List<Provider> goldDealers;

	/**
	 * A provider holds store and dealer ids and names, a collected count kept as a string, and a
	 * list of car names.
	 */
	public class Provider {

		public String storeId;
		public String storeName;
		public String dealerName;
		public String dealerId;
		public String collectedNum;
		public List<String> carNames;

	}
}
