/*
 * Serializable named series holding a list of child entries that each carry only a name.
 */
package com.garbedor.zgtxmall.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class seriesEntity implements Serializable {
	public String name;
	public ArrayList<child> list;
	
	public class child implements Serializable{
		public String name;
	}
}
