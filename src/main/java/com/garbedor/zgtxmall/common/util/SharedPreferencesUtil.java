/*
 * Reads and writes values in named private SharedPreferences files: strings, booleans, string
 * sets, and a Map<String,Boolean> stored as JSON text. Each method first looks the file up by
 * spName into the static sharedPreferences field, then reads or edits through that field. If the
 * lookup throws, the exception is printed and the method goes on with the file loaded by an
 * earlier call. Writes use commit(), which writes synchronously; the string, map and remove
 * setters return its result.
 */
package com.garbedor.zgtxmall.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SharedPreferences 工具类
 */
public class SharedPreferencesUtil {

	/**
	 * Holds the file most recently looked up by any method; each call overwrites it before use.
	 */
	private static SharedPreferences sharedPreferences = null;

	/**
	 * 获取sp.xml中的值
	 * 
	 * @param context
	 *            上下文
	 * @param spName
	 *            sp.xml的文件名称
	 * @param key
	 *            需要获取值对应的key
	 * @return String
	 */
	public static String getStringValue(Context context, String spName, String key) {
		try {
			if (spName.equals("TokenId_Folder")) {
				sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
			} else {
				sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing key yields the empty string, never null, which lets SelectCarUtils compare the
		// result with "0" and "1" directly.
		String value = sharedPreferences.getString(key, "");
		return value;

	}

	/**
	 * 获取sp.xml中的值
	 * 
	 * @param context
	 *            上下文
	 * @param spName
	 *            sp.xml的文件名称
	 * @param key
	 *            需要获取值对应的key
	 * @param defaultName 默认值
	 * @return String
	 */
	public static String getStringValueWithDefault(Context context, String spName, String key, String defaultName) {
		try {
			if (spName.equals("TokenId_Folder")) {
				sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
			} else {
				sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// defaultName is returned only when the key is absent; a stored empty string comes back as
		// is.
		String value = sharedPreferences.getString(key, defaultName);
		return value;
		
	}

	/**
	 * 修改sp.xml中key的值
	 * 
	 * @param context
	 *            上下文
	 * @param spName
	 *            sp.xml的文件名称
	 * @param key
	 *            需要修改的key
	 * @param newValue
	 *            新的值
	 * @return
	 */
	public static boolean setStringValue(Context context, String spName, String key, String newValue) {
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, newValue);
		// commit() returns false when writing to storage failed.
		boolean commitStatus = editor.commit();
		return commitStatus;
	}

	/**
	 * 获取sp.xml中的值
	 * 
	 * @param context
	 *            上下文
	 * @param spName
	 *            sp.xml的文件名称
	 * @param key
	 *            需要获取值对应的key
	 * @return boolean
	 */
	public static boolean getBooleanValue(Context context, String spName, String key) {
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing key reads as false.
		boolean value = sharedPreferences.getBoolean(key, false);
		return value;

	}

	/**
	 * 修改sp.xml中key的值
	 * 
	 * @param context
	 * @param spName
	 * @param key
	 * @param newValue
	 */
	public static void setBooleanValue(Context context, String spName, String key, boolean newValue) {
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, newValue);
		editor.commit();
	}

	/**
	 * 修改sp.xml中key的值
	 * 
	 * @param context
	 * @param spName
	 * @param key
	 * @param newValue
	 */
	public static void setFirstLogin(Context context, String spName, String key, boolean newValue) {
		// Does the same put-and-commit as setBooleanValue.
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, newValue);
		editor.commit();
	}

	public static boolean getFirstLogin(Context context, String spName, String key) {
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean value = sharedPreferences.getBoolean(key, false);
		return value;

	}

	/**
	 * Does the same put-and-commit as setBooleanValue.
	 */
	public static void setManagement(Context context, String spName, String key, boolean newValue) {
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(key, newValue);
		
		editor.commit();
	}
	
	public static boolean getManagement(Context context, String spName, String key) {
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean value = sharedPreferences.getBoolean(key, false);
		return value;

	}
	
	/*
	 * 存储一个HashMap
	 */

	public static boolean setMap(Context context,String spName,String key,Map<String,Boolean> values){

	// Each entry becomes its own one-key object, so {a=true, b=false} is saved as
	// [{"a":true},{"b":false}] in the map's iteration order.
	JSONArray mJsonArray = new JSONArray();

	Set<Map.Entry<String, Boolean>> set = values.entrySet();

	Iterator <Map.Entry<String, Boolean>> it = set.iterator();

	while(it.hasNext()){

	Map.Entry<String,Boolean>  entry = it.next();

	String mKey = entry.getKey();

	// Unboxing throws NullPointerException if the map holds a null value.
	boolean mValue = entry.getValue();

	JSONObject object = new JSONObject();

	try {

	    object.put(mKey, mValue);

	} catch (JSONException e) {

	    e.printStackTrace();

	}

	mJsonArray.put(object);

	}

	try {
		sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	} catch (Exception e) {
		e.printStackTrace();
	}
	SharedPreferences.Editor editor = sharedPreferences.edit();
	// The new JSON text replaces any earlier value under key; old entries are not merged in.
	editor.putString(key, mJsonArray.toString());
	boolean commitStatus = editor.commit();
	return commitStatus;
	}
	
	/*

	 * 读取存储的HashMap中mapKey对应的值

	 */

	public static boolean getMap(Context context,String spName,String key,String mapKey){

	boolean mapValue = false;
	
	try {
		sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	} catch (Exception e) {
		e.printStackTrace();
	}
	try {
		
	// A missing key gives "", and new JSONArray("") throws JSONException, which is caught so the
	// method returns false.
	String json = sharedPreferences.getString(key, "");

	if(json==null)return false;

	JSONArray mJsonArray = new JSONArray(json);

	for(int i=0;i<mJsonArray.length();i++){

	    // Elements without mapKey are skipped; the first element holding mapKey supplies the
	    // value.
	    JSONObject mJsonObject = mJsonArray.getJSONObject(i);

	    if(mJsonObject.has(mapKey)){
	        // setMap writes booleans, so this cast holds for data it stored.
	        mapValue = (Boolean) mJsonObject.get(mapKey);
	        break;
	    }

	}

	} catch (JSONException e) {

	e.printStackTrace();

	}

	return mapValue;

	} 
	/**
	 * 存储HashSet
	 * @param context
	 * @param spName
	 * @param key
	 * @param values
	 */
	public static void setHashSet(Context context,String spName,String key,HashSet<String> values){

	try {
		sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	} catch (Exception e) {
		e.printStackTrace();
	}
	SharedPreferences.Editor editor = sharedPreferences.edit();
	// The set is stored as given under key, replacing any earlier set.
	editor.putStringSet(key, values);
	editor.commit();
	}
	/**
	 * 读取HashSet
	 * @param context
	 * @param spName
	 * @param key
	 * @return
	 */
	public static HashSet<String> getHashSet(Context context,String spName,String key){
	try {
		sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
	} catch (Exception e) {
		e.printStackTrace();
	}
	// A missing key returns null; callers must check before use and should not modify the returned
	// set.
	HashSet<String> value = (HashSet<String>) sharedPreferences.getStringSet(key, null);
	return value;
	
	}
	/**
	 * 删除sp.xml中key的值
	 * 
	 * @param context 上下文
	 * @param spName sp.xml的文件名称
	 * @param key 需要删除的key
	 * @return
	 */
	public static boolean removeStringValue(Context context, String spName, String key) {
		try {

			sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Removing a key that is absent is not an error and still commits.
		editor.remove(key);
		boolean commitStatus = editor.commit();
		return commitStatus;
	}
}
