/*
 * Models a service store's detail response: the inherited common response fields plus one
 * serviceShop record holding photos, service hours, validity, auth failure reason, service types,
 * car brands and a phone number.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class ServiceStoreQueryInfoResponse extends CommonResponse implements Serializable {
	
	public ServiceStoreQueryInfoInnerResponse serviceShop;
	
	public static class ServiceStoreQueryInfoInnerResponse {
		public String publicPhotos1;

		public String publicPhotos2;

		public String publicPhotos3;
		
		public String publicPhotos4;
		
		public String serviceStartTime;
		
		public String serviceEndTime;
		
		public String isExpired;
		
		public String authFailReason;
		
		/**
		 * Validity bounds are longs, while the service hours above are strings.
		 */
		public long validStartTime;
		
		public long validEndTime;
		
		public List<ServiceStoreServiceTypeResponse.ServiceStoreServiceType> serviceTypeList;
		
		public String isExpiredIn30Days;
		
		public List<CarMasterBrand> carMasterBrandList;
		
		public String mobilePhone;
	}
	
	public static class CarMasterBrand {
		public String carMasterBrandId;
		public String carMasterBrandName;
	}
}
