package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The data of one inquiry as MakeEnquiryActivity submits it: the car, the contact phone and the
 * list of wanted parts.
 */
public class InquiryUploadEntity implements Serializable {
	private String carName;
	private String phoneNum;
	private ArrayList<CarPartsEntity> carParts;

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public ArrayList<CarPartsEntity> getCarParts() {
		return carParts;
	}

	public void setCarParts(ArrayList<CarPartsEntity> carParts) {
		this.carParts = carParts;
	}

	@Override
	public String toString() {
		// Prints only the number of parts, 0 when the list is null, and never the parts
		// themselves.
		return "InquiryUploadEntity [carName=" + carName + ", phoneNum=" + phoneNum + ", carParts="
				+ (carParts == null ? 0 : carParts.size()) + "]";
	}
}
