/*
 * Holds a store's followers, each a name and a long time, with a string watched count and a string
 * response code.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.util.List;

public class ServiceStoreWeixinFollower {

	public List<StoreFollower> wxPeopleList;
	
	public String message;
	
	public String respCode; 
	
	public String watchedCount;
	
	public class StoreFollower {

		public String name;
		
		public long time;
	}
}
