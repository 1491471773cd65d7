package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省: one province in address_data.xml, with its cities. sortLetters is the upper-case first
 * letter of the name's pinyin ("#" when there is none), set by screens that list provinces by
 * letter.
 */
public class ProvinceEntity implements Serializable {
	private String name;
	private String id;
	/**
	 * The pickers look up a city by its position in this list, so the list order is the order
	 * shown to the user.
	 */
	private List<CityEntity> cityList;
	/**
	 * Null until a screen that lists provinces by letter sets it.
	 */
	private String sortLetters;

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

	public List<CityEntity> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityEntity> cityList) {
		this.cityList = cityList;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
