/*
 * Carries the fields of one inquiry form between screens as a Serializable object: the car kind,
 * the chosen car or category with its brand, a free remark, the contact name and phone, the
 * province and city, and the attached photos and audio clips. It has only plain getters and
 * setters, so nothing is checked or derived here. Whoever fills it decides what a missing value
 * means.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The data of one inquiry as IMakeEnquiryActivity and the quote screens submit it. type is the
 * car kind chosen (1 to 3 for the car or category pickers, 0 or less for none), typeId/typeName
 * the chosen car or category, and masterBrandId/masterBrandName its brand.
 */
public class IInquiryUploadEntity implements Serializable {
	private int type;
	private String typeId;
	private String typeName;
	private String masterBrandId;
	private String masterBrandName;
	private String remark;
	private String contact;
	private String phoneNum;
	/**
	 * Province and city are each stored as an id plus a display name, set separately, so only the
	 * caller keeps the two halves of a pair in step.
	 */
	private String provinceId;
	private String provinceName;
	private String cityId;
	private String cityName;
	/**
	 * These lists travel with the entity through Java serialization, so their elements must be
	 * Serializable as well for the whole object to serialize.
	 */
	private List<ImageItem> imageList;
	private List<AudioItem> audioItemList;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getMasterBrandId() {
		return masterBrandId;
	}

	public void setMasterBrandId(String masterBrandId) {
		this.masterBrandId = masterBrandId;
	}

	public String getMasterBrandName() {
		return masterBrandName;
	}

	public void setMasterBrandName(String masterBrandName) {
		this.masterBrandName = masterBrandName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public List<ImageItem> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageItem> imageList) {
		this.imageList = imageList;
	}

	public List<AudioItem> getAudioItemList() {
		return audioItemList;
	}

	public void setAudioItemList(List<AudioItem> audioItemList) {
		this.audioItemList = audioItemList;
	}

	/**
	 * Lists only part of the state, for logs. masterBrandId, remark and the image and audio lists
	 * are left out, so two entities with different attachments can print the same.
	 */
	@Override
	public String toString() {
		return "IInquiryUploadEntity [type=" + type + ", typeId=" + typeId + ", typeName=" + typeName
				+ ", masterBrandName=" + masterBrandName + ", cityId=" + cityId + ", cityName=" + cityName
				+ ", provinceId=" + provinceId + ", provinceName=" + provinceName + ", contact=" + contact
				+ ", phoneNum=" + phoneNum + "]";
	}
}
