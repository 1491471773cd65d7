/*
 * Lists the service types a store may pick, plus a registration protocol string; the nested type
 * is reused by the store detail response.
 */
package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

public class ServiceStoreServiceTypeResponse extends CommonResponse implements Serializable {
	
	public List<ServiceStoreServiceType> serviceTypeList;
	
	public String regProtocol;
	
	public static class ServiceStoreServiceType implements Serializable {
		public String serviceTypeId;
		public String serviceTypeName;
	}
}
