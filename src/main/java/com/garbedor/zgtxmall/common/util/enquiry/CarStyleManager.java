/*
 * Saves one CarStyle as JSON in the private "CarStyle" preferences file under a single key, and
 * reads it back either as raw text or as a parsed object. Storing first clears the whole file, so
 * only the latest style survives. clearHistory wipes the same file.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation;

public class CarStyleManager {
	public static final String CARSTYLEHISTORYLIST = "carstylehistorylist";
	/***
	 * 保存入库该信息
	 * 
	 * @param context
	 * @param mCarStyle
	 */
	public static void storeCarStyle(Context context, SearchCarKeywordAssociation.CarStyle mCarStyle) {
		SharedPreferences settings = context.getSharedPreferences(
				"CarStyle", Context.MODE_PRIVATE);
		try {
			// 存储搜索历史记录
			Gson gson = new Gson();
			SharedPreferences.Editor editor = settings.edit();
			// clear removes every key in the "CarStyle" file, not just this one, so at most one
			// style is ever kept.
			editor.clear(); // 写入的时候，先清空
			editor.putString(CARSTYLEHISTORYLIST, gson.toJson(mCarStyle));
			// If toJson throws, the editor is never committed and the earlier stored value stays
			// in place.
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String readHistory(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"CarStyle", Context.MODE_PRIVATE);
		String historyInfo = settings.getString(CARSTYLEHISTORYLIST, null);
		// An empty stored string becomes null, so callers only have to check for one "nothing
		// stored" case.
		if(TextUtils.isEmpty(historyInfo))
			historyInfo = null;
		return historyInfo;
	}
	/**
	 * 加载入库信息
	 * @param con
	 * @return
	 */
	public static SearchCarKeywordAssociation.CarStyle loadCarStyle(Context con) {
		SearchCarKeywordAssociation.CarStyle mCarStyle = null;
		String carStyle = con.getSharedPreferences("CarStyle", Context.MODE_PRIVATE)
				.getString(CARSTYLEHISTORYLIST, null);
		try {
			Gson gson = new Gson();
			// With nothing stored, carStyle is null and Gson returns null for null input.
			// Malformed JSON is caught below, so either way this method returns null.
			mCarStyle = gson.fromJson(carStyle, new TypeToken<SearchCarKeywordAssociation.CarStyle>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCarStyle;
	}
	
	public static void clearHistory(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				"CarStyle", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

}
