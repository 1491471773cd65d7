/*
 * Serializable query data: an int type, city and type ids, and type and master brand names.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

public class StoreEnquiryEntity implements Serializable {

	public int type;
	public String cityId;
	public String typeId;

	public String typeName;
	public String masterBrandName;
	
}
