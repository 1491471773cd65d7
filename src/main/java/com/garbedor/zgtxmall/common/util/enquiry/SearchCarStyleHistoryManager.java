/*
 * Keeps a newest-first list of up to ten car-style search entries in the private SharedPreferences
 * file SearchCarFiveHistory. The list is stored as one Gson JSON string of single-key maps from a
 * key to a CarStyle. storeHistory parses that string, moves or inserts the new entry at the front,
 * trims the oldest past MAXCOUNT and writes the whole list back. loadHistory parses the string,
 * readHistory returns it raw and clearHistory empties the file.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garbedor.zgtxmall.network.javabean.SearchCarKeywordAssociation.CarStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SearchCarStyleHistoryManager {
	// 缓存过去10次搜索汽车信息
	public static final int MAXCOUNT = 10;
	public static final String CARSTYLEHISTORYLIST = "fivecarstylehistorylist";

	/*
	 * 存储搜索记录
	 */
	public static void storeHistory(Context c, Map<String, CarStyle> map) {
		// map should hold one key, and only its first key is used to detect a repeat. Once history
		// exists, an empty map throws NoSuchElementException, which the catch prints, leaving
		// history unchanged.
		List<Map<String, CarStyle>> fiveSearchList = new ArrayList<Map<String, CarStyle>>();
		SharedPreferences settings = c.getSharedPreferences(
				"SearchCarFiveHistory", Context.MODE_PRIVATE);
		// 存放拉取的数据
		String json = settings.getString(CARSTYLEHISTORYLIST, null);
		// 判断是否为空
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson gson = new Gson();
				fiveSearchList = gson
						.fromJson(
								json,
								new TypeToken<List<Map<String, CarStyle>>>() {
								}.getType());
				List<String> stringList = new ArrayList<String>();
				// The index found below is applied to fiveSearchList, so it lines up only while
				// every stored map has exactly one key.
				for (int i = 0; i < fiveSearchList.size(); i++) {// 将map的key转化为list,用于判断是否已包含该记录
					Map<String, CarStyle> map1 = fiveSearchList.get(i);
					Set<String> keys = map1.keySet();
					if (keys != null) {
						for (Iterator<String> it = keys.iterator(); it
								.hasNext();) {
							String s = "" + it.next();
							stringList.add(s);
						}
					}
				}
				String key = map.keySet().iterator().next();
				if (stringList.contains(key)) {
					int index = 0;
					// Keeps the last matching position; with unique keys there is only one.
					for (int i = 0; i < stringList.size(); i++) {
						if (key.equals(stringList.get(i))) {
							index = i;
						}
					}
					fiveSearchList.remove(index);
					// Reverse, append, reverse puts the entry at the front: [A,B,C] becomes
					// [C,B,A], then [C,B,A,D], then [D,A,B,C].
					Collections.reverse(fiveSearchList);
					fiveSearchList.add(map);
					Collections.reverse(fiveSearchList);
				} else {
					// With up to 9 stored entries there is room. At 10, the last and oldest entry
					// is dropped first, so the list stays at MAXCOUNT.
					if (fiveSearchList.size() <= MAXCOUNT - 1) {
						Collections.reverse(fiveSearchList);
						fiveSearchList.add(map);
						Collections.reverse(fiveSearchList);
					} else {
						fiveSearchList.remove(fiveSearchList.size() - 1);
						Collections.reverse(fiveSearchList);
						fiveSearchList.add(map);
						Collections.reverse(fiveSearchList);
					}
				}
				// SharedPreferences保存
				Gson gson1 = new Gson();
				SharedPreferences.Editor editor = settings.edit();
				// clear() wipes the whole preference file before the single key is rewritten.
				editor.clear();
				editor.putString(CARSTYLEHISTORYLIST,
						gson1.toJson(fiveSearchList));

				editor.commit();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 直接保存
			for (int i = 0; i < 1; i++) {
				fiveSearchList.add(map);
			}
			Gson gson1 = new Gson();
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.putString(CARSTYLEHISTORYLIST, gson1.toJson(fiveSearchList));

			editor.commit();
		}
	}

	/*
	 * 取出搜索记录
	 */
	public static String readHistory(Context c) {
		SharedPreferences settings = c.getSharedPreferences(
				"SearchCarFiveHistory", Context.MODE_PRIVATE);
		String json = settings.getString(CARSTYLEHISTORYLIST, null);
		if (TextUtils.isEmpty(json)) {
			return null;
		} else {
			return json;
		}
	}

	/*
	 * 加载历史记录
	 */
	public static List<Map<String, CarStyle>> loadHistory(Context c) {
		List<Map<String, CarStyle>> stringList = new ArrayList<Map<String, CarStyle>>();
		SharedPreferences settings = c.getSharedPreferences(
				"SearchCarFiveHistory", Context.MODE_PRIVATE);
		String json = settings.getString(CARSTYLEHISTORYLIST, null);
		// Returns null when nothing is stored, but an empty list when the stored JSON fails to
		// parse.
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson gson = new Gson();
				stringList = gson.fromJson(json,
						new TypeToken<List<Map<String, CarStyle>>>() {
						}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return stringList;
		} else {
			return null;
		}
	}

	/*
	 * 清除历史记录
	 */
	public static void clearHistory(Context c) {

		SharedPreferences settings = c.getSharedPreferences(
				"SearchCarFiveHistory", Context.MODE_PRIVATE);
		SharedPreferences.Editor et = settings.edit();

		// Empties the entire SearchCarFiveHistory file, not just the list key.
		et.clear();
		et.commit();
	}
}
