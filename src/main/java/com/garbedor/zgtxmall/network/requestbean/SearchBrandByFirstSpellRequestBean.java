/*
 * Plain holder, not a BaseRequestBean, pairing a first letter with a carType.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 按品牌首字母查品牌
 */
public class SearchBrandByFirstSpellRequestBean {

	public Paras paras;

	public class Paras {
		public String firstSpell; // 品牌首字母
		public String carType; // 车型
	}

}
