/*
 * Plain data holder for one car part: its index and name, a quantity, a red-frame flag that starts
 * false, images grouped in a map keyed by integer, a user remark and an attached voice clip. Every
 * field is private and is reached only through its getter and setter. Nothing is checked or copied
 * on the way in or out.
 */
package com.garbedor.zgtxmall.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class CarPartsEntity {
	//个别图片是否添加红框
	private boolean isShowRedFrame = false;
	//相应部位索引
	private int catPartsIndex;
	//汽车部位名称
	private String catPartsName;
	//配件数量
	private int catPartsNumber;
	//图片路径集合
	private HashMap<Integer, ArrayList<ImageItem>> imageList;
	//用户备注
	private String remark;
	//录音信息
	private AudioItem audioItem;
	
	
	
	public boolean isShowRedFrame() {
		return isShowRedFrame;
	}
	public void setShowRedFrame(boolean isShowRedFrame) {
		this.isShowRedFrame = isShowRedFrame;
	}
	public int getCatPartsIndex() {
		return catPartsIndex;
	}
	public void setCatPartsIndex(int catPartsIndex) {
		this.catPartsIndex = catPartsIndex;
	}
	public String getCatPartsName() {
		return catPartsName;
	}
	public void setCatPartsName(String catPartsName) {
		this.catPartsName = catPartsName;
	}
	public int getCatPartsNumber() {
		return catPartsNumber;
	}
	public void setCatPartsNumber(int catPartsNumber) {
		this.catPartsNumber = catPartsNumber;
	}
	/**
	 * Returns the stored map itself, so edits made through it change this entity. It is null until
	 * setImageList is called.
	 */
	public HashMap<Integer, ArrayList<ImageItem>> getImageList() {
		return imageList;
	}
	public void setImageList(HashMap<Integer, ArrayList<ImageItem>> imageList) {
		this.imageList = imageList;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public AudioItem getAudioItem() {
		return audioItem;
	}
	public void setAudioItem(AudioItem audioItem) {
		this.audioItem = audioItem;
	}
	@Override
	public String toString() {
		// Prints every field except the red-frame flag. The map prints through HashMap and
		// ArrayList toString. AudioItem and ImageItem have no toString of their own, so they show
		// the default Object form.
		return "CarPartsEntity [catPartsIndex=" + catPartsIndex
				+ ", catPartsName=" + catPartsName + ", catPartsNumber="
				+ catPartsNumber + ", imageList=" + imageList + ", audioItem="
				+ audioItem + ", remark=" + remark + "]";
	}
	
	
	
}
