/*
 * Keeps a bounded, newest-first list of keywords as one JSON array string in a private
 * SharedPreferences file. storeHistory reads the current list through getHistory, moves or inserts
 * the keyword at the front, trims the tail and writes the whole array back. clearHistory empties
 * the entire preferences file, not just the one key.
 */
package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-out user's goods search keywords, newest first, at most MAXCOUNT, with no
 * duplicates (a repeated keyword moves to the front).
 */
public class SearchTenHistoryManager {
	public static final int MAXCOUNT = 10;
	public static final String SP_NAME = "SearchTenHistory";
	public static final String NAMEHISTORYLIST = "tenhistorylist";

	/**
	 * A null keyword is ignored. Stored ["a","b","c"] plus "b" gives ["b","a","c"], and an
	 * eleventh entry pushes the oldest off the end.
	 */
	public static void storeHistory(Context c, String keyword) {
		if (keyword == null) {
			return;
		}
		List<String> list = getHistory(c);
		// List.remove(Object) drops the first equal entry, so a repeated keyword moves instead of
		// appearing twice.
		list.remove(keyword);
		list.add(0, keyword);
		while (list.size() > MAXCOUNT) {
			list.remove(list.size() - 1);
		}
		// commit writes synchronously, so a getHistory call right afterwards reads the new array.
		c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(NAMEHISTORYLIST, new JSONArray(list).toString()).commit();
	}

	/** The stored keywords, newest first. */
	public static List<String> getHistory(Context c) {
		List<String> list = new ArrayList<String>();
		// A missing key gives null and so an empty list.
		String json = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(NAMEHISTORYLIST, null);
		if (json != null) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					list.add(array.getString(i));
				}
			} catch (JSONException e) {
				// Malformed JSON is only printed, and whatever was read before the failing index
				// is still returned.
				e.printStackTrace();
			}
		}
		return list;
	}

	public static void clearHistory(Context c) {
		// clear() wipes every key in this preferences file.
		c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
