package com.garbedor.zgtxmall.network.javabean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取省份接口实体类
 * 
 */
public class ProvinceList implements Serializable {
	public String respCode;
	public String message;
	public List<Province> areaList;

	/**
	 * Province is Serializable, like ProvinceList, so a filled areaList can be Java-serialized.
	 */
	public class Province implements Serializable {
		/**
		 * A numeric id, unlike the string area ids used elsewhere; its field name must match the
		 * response key exactly.
		 */
		public int iD;
		public String name;
		public String sortLetters;
	}
}
