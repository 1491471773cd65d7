/*
 * Holds one district's name and id. CityEntity's parcel code rebuilds districts through the
 * two-argument constructor from just these two fields.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

/**
 * 区/县: one district of a city in address_data.xml.
 */
public class DistrictEntity implements Serializable {
	private String name;
	private String id;

	public DistrictEntity() {
	}

	public DistrictEntity(String name, String id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
