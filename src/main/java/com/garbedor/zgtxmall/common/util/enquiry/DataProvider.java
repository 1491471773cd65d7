/*
 * Turns a JSON string into a SearchBean using one shared Gson instance; parse exceptions reach the
 * caller.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import com.google.gson.Gson;
import com.garbedor.zgtxmall.entity.SearchBean;

public class DataProvider {
	private static Gson gson = new Gson();
    public static SearchBean dataParse(String str) {
    	return gson.fromJson(str, SearchBean.class);
    }

}
