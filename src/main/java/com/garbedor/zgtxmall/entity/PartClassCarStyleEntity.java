/*
 * Named category holding a list of Child options. Each option has a name, a value and a selection
 * flag, and getCatId returns the value field.
 */
package com.garbedor.zgtxmall.entity;

import java.util.ArrayList;

public class PartClassCarStyleEntity {
	public String name;
	public class Child{
    public String name;
    public String value;
    private boolean isSelect;
    
    
	public boolean isSelect() {
		return isSelect;
	}
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public String getCatId(){
		return value;
	}
	
	
}
	public ArrayList<Child> childs;
}
