/*
 * Plain holder carrying the typed text strReq and a count, both as Strings.
 */
package com.garbedor.zgtxmall.network.requestbean;

/**
 * 搜索词联想(汽车)
 */
public class SearchCarKeywordAssociationRequestBean {

	public Paras paras;

	public class Paras {
		public String strReq;
		public String count;
	}
}
