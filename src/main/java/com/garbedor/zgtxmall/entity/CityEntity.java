package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 市: one city of a province in address_data.xml, with its districts.
 */
public class CityEntity implements Serializable {
	private String name;
	private String id;
	private List<DistrictEntity> districtList;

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

	public List<DistrictEntity> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictEntity> districtList) {
		this.districtList = districtList;
	}
}
