package com.garbedor.zgtxmall.module.searchparts;

import java.io.Serializable;

/**
 * The part search's filter panel (查件筛选), passed to the product fragment in its arguments:
 * goodsNum "1" only goods in stock, "0" all; goodsType "1" 正品商品, "2" 商城商品, "3" 全部商品;
 * the price range as typed; the brand ids picked.
 */
public class PartFilterEntity implements Serializable {
	/**
	 * Every value is a string as the panel holds it. Serializable lets the object travel in
	 * fragment arguments.
	 */
	private String goodsNum;
	private String goodsType;
	/**
	 * The prices are kept as typed and not parsed here.
	 */
	private String startPrice;
	private String endPrice;
	/**
	 * These are the ids of the brands picked.
	 */
	private String[] brands;

	public String getGoodsNum() { return goodsNum; }
	public void setGoodsNum(String goodsNum) { this.goodsNum = goodsNum; }
	public String getGoodsType() { return goodsType; }
	public void setGoodsType(String goodsType) { this.goodsType = goodsType; }
	public String getStartPrice() { return startPrice; }
	public void setStartPrice(String startPrice) { this.startPrice = startPrice; }
	public String getEndPrice() { return endPrice; }
	public void setEndPrice(String endPrice) { this.endPrice = endPrice; }
	public String[] getBrands() { return brands; }
	public void setBrands(String[] brands) { this.brands = brands; }
}
