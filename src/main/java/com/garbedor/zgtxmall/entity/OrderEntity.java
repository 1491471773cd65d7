/*
 * Serializable order record holding a name, a time, a price string, an item count and a list of
 * commodity entries.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description 订单
 */
public class OrderEntity implements Serializable{
	/**
	 * The capitalised field name lets setName assign it without this.
	 */
	private String Name ;
	private String time ;
	private int commodityCount ;
	private ArrayList<commodityEntity> commodityList ;
	private String price ;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public int getCommodityCount()
    {
        return commodityCount;
    }
    /**
     * The count is stored apart from commodityList and is not worked out from the list's size.
     */
    public void setCommodityCount(int commodityCount)
    {
        this.commodityCount = commodityCount;
    }
    
    public ArrayList<commodityEntity> getCommodityList()
    {
        return commodityList;
    }
    public void setCommodityList(ArrayList<commodityEntity> commodityList)
    {
        this.commodityList = commodityList;
    }
    public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
}
