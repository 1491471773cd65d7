/*
 * Keeps a newest-first list of up to ten search strings in the private SharedPreferences file
 * SearchFiveHistory under NAMEHISTORYLIST, stored as a JSON array. Entries are read with org.json
 * JSONArray and written with Gson, so both sides rely on a plain array of strings. storeHistory
 * moves a repeated string to the front or inserts a new one there, dropping the oldest past
 * MAXCOUNT. loadHistory and readHistory return the list or the raw JSON, and clearHistory empties
 * the file.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchFiveHistoryManager {
	
	//缓存过去10次搜索记录
		public static final int MAXCOUNT = 10;
		public static final String NAMEHISTORYLIST = "fivenhistorylist";
		/*
		 * 存储搜索记录
		 */
		public static void storeHistory(Context c, String string) {
			List<String> fiveSearchList = new ArrayList<String>();
			SharedPreferences settings = c.getSharedPreferences(
					"SearchFiveHistory", Context.MODE_PRIVATE);
			
			// 存放拉取的数据
			String json = settings.getString(NAMEHISTORYLIST, null);
			// 判断是否为空
			if (!TextUtils.isEmpty(json)) {
				try {
					//把json转换成数组							
					JSONArray mJsonArray = new JSONArray(json);	
					//依次获取数组内容
						//判断该数据是否存在，如果存在则移动到前面
						//如果不存在，则判断数字长度，是否超过最大长度，如果没有超过，直接增加。超过，则移除最后一个，在增加。		
					for(int i=0;i<mJsonArray.length();i++){
						fiveSearchList.add(mJsonArray.getString(i));
					}
					// remove(Object) drops the first equal entry, so a repeat moves to the front
					// instead of appearing twice. The reverse-add-reverse step then inserts at
					// index 0.
					if(fiveSearchList.contains(string)){
						//移动
						fiveSearchList.remove(string);
						//当前保存在第一个
						Collections.reverse(fiveSearchList);
						fiveSearchList.add(string);
						Collections.reverse(fiveSearchList);
					}else{
						// Example with 10 stored: the tenth is removed and the new string goes
						// first, leaving 10.
						if(fiveSearchList.size()<=MAXCOUNT-1){
							Collections.reverse(fiveSearchList); 
							fiveSearchList.add(string);
							Collections.reverse(fiveSearchList);
						}else{
							fiveSearchList.remove(fiveSearchList.size()-1);
							Collections.reverse(fiveSearchList);
							fiveSearchList.add(string);
							Collections.reverse(fiveSearchList);
						}
					}
					// SharedPreferences保存
					Gson gson1 = new Gson();
					SharedPreferences.Editor editor = settings.edit();
					// Clears the whole file first; only the list key is written back.
					editor.clear();
					editor.putString(NAMEHISTORYLIST, gson1.toJson(fiveSearchList));

					editor.commit();
					
				} catch (JSONException e) {
					// A malformed stored array lands here and nothing is written, so the old value
					// stays.
					e.printStackTrace();
				}
			} else {
				//直接保存
				for(int i=0;i<1;i++){
					fiveSearchList.add(string);
				}
				Gson gson1 = new Gson();
				SharedPreferences.Editor editor = settings.edit();
				editor.clear();
				editor.putString(NAMEHISTORYLIST, gson1.toJson(fiveSearchList));

				editor.commit();
			}
		}
		/*
		 * 取出搜索记录
		 */
		public static String readHistory(Context c){
			SharedPreferences settings = c.getSharedPreferences(
					"SearchFiveHistory", Context.MODE_PRIVATE);
			String json = settings.getString(NAMEHISTORYLIST, null);
			if(TextUtils.isEmpty(json)){
				return null;
			}else{
				return json;
			}
		}
		/*
		 * 加载历史记录
		 */
		public static List<String> loadHistory(Context c){
			List<String> stringList = new ArrayList<String>();
			SharedPreferences settings = c.getSharedPreferences(
					"SearchFiveHistory", Context.MODE_PRIVATE);
			String json = settings.getString(NAMEHISTORYLIST, null);
			// Returns null when nothing is stored. If parsing fails part way, the strings read
			// before the failure are returned.
			if(!TextUtils.isEmpty(json)){
				try {
					//把json转换成数组							
					JSONArray mJsonArray = new JSONArray(json);	
					//依次获取数组内容
					for(int i=0;i<mJsonArray.length();i++){
						stringList.add(mJsonArray.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return stringList;
			}else{
				return null;
			}
		}
		/*
		 * 清除历史记录
		 */
		public static void clearHistory(Context c){
			
			SharedPreferences settings = c.getSharedPreferences(
					"SearchFiveHistory", Context.MODE_PRIVATE);
			SharedPreferences.Editor et = settings.edit();
			
			// Removes every key in the SearchFiveHistory file.
			et.clear();
			et.commit();
		}
}
