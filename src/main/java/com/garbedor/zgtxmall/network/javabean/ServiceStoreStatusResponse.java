/*
 * Describes a service store's current state: a payment flag, a description URL, and a nested
 * record of expiry, status, stop and auth details and QR code info, with every flag held as a
 * string.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;

public class ServiceStoreStatusResponse extends CommonResponse implements Serializable {
	public ServiceStoreStatusInnerResponse serviceShop;
	
	public String ifHasPaid;
	
	public String serviceStoreDescUrl;
	
	public static class ServiceStoreStatusInnerResponse {
		public String isExpired;

		public String status;
		
		public String stopReason;
		
		public String isExpiredIn30Days;
		
		public String authStatus;
		
		public String authFailReason;
		
		public String qrCodeH5;
		
		public String ifHasQRCode;
	}
}
