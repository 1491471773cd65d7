package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

/**
 * A city in the city pickers: name, pinyin spelling (used for sorting and the letter index) and
 * area id. Serializable so it travels as the "picked_city" extra; the no-argument constructor
 * and setters let fastjson rebuild the recent-city list.
 */
public class City implements Serializable {
	private String name;
	/**
	 * Pinyin spelling of the name. The pickers sort by it and build the letter index from it.
	 */
	private String pinyin;
	/**
	 * Area id. CityPickerActivity treats two cities with the same id as one entry in the recent
	 * list.
	 */
	private String id;

	public City() {
	}

	public City(String name, String pinyin, String id) {
		this.name = name;
		this.pinyin = pinyin;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
