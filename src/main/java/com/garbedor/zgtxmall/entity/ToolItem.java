/*
 * Serializable description of one tool entry: title, image string, drawable id, status and source
 * ints, a login-required flag, a url, and whether it came from the local added page. Each private
 * field has a getter and setter built from the field name with its m prefix kept, so getmStatus
 * reads mStatus.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;

public class ToolItem implements Serializable{

	private String title;
	private String android_image;
	private int mDrawaleId;
	private int mStatus;
	private int mFrom;
	private boolean needLogin;
	private String url;
	//是否来自本地已经添加页面
	private boolean mIsfromLocal;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAndroid_image() {
		return android_image;
	}
	public void setAndroid_image(String android_image) {
		this.android_image = android_image;
	}
	public int getmDrawaleId() {
		return mDrawaleId;
	}
	public void setmDrawaleId(int mDrawaleId) {
		this.mDrawaleId = mDrawaleId;
	}

	public int getmStatus() {
		return mStatus;
	}
	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}
	public int getmFrom() {
		return mFrom;
	}
	public void setmFrom(int mFrom) {
		this.mFrom = mFrom;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public boolean isNeedLogin() {
		return needLogin;
	}
	public void setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
	}

	/**
	 * The boolean getter joins the is prefix to the full field name, which gives ismIsfromLocal.
	 */
	public boolean ismIsfromLocal() {
		return mIsfromLocal;
	}

	public void setmIsfromLocal(boolean mIsfromLocal) {
		this.mIsfromLocal = mIsfromLocal;
	}
}
