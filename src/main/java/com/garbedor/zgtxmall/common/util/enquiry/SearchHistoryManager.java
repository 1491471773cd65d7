package com.garbedor.zgtxmall.common.util.enquiry;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashSet;

/**
 * Car searches typed on the inquiry car-search screen, newest first, at most MAXCOUNT, with no
 * duplicates (a repeated search moves to the front).
 */
public class SearchHistoryManager {
	public static final int MAXCOUNT = 10;
	public static final String SP_NAME = "SearchCarInfoHistory";
	public static final String NAMEHISTORYLIST = "carinfohistorylist";

	/**
	 * The stored searches, newest first, or null when there are none.
	 */
	public static LinkedHashSet<String> readHistory(Context c) {
		SharedPreferences settings = c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// An absent key means no history. Text that fails to parse gives the entries read before
		// the error, or null if there were none.
		String json = settings.getString(NAMEHISTORYLIST, null);
		if (json == null) {
			return null;
		}
		LinkedHashSet<String> history = new LinkedHashSet<String>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				history.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return history.isEmpty() ? null : history;
	}

	public static void storeHistory(Context c, String search) {
		if (search == null) {
			return;
		}
		// The new search goes first and every older copy of it is skipped, so a repeated search
		// moves to the front.
		LinkedHashSet<String> old = readHistory(c);
		JSONArray array = new JSONArray();
		array.put(search);
		if (old != null) {
			for (String s : old) {
				// Checked before adding, so the saved list never exceeds MAXCOUNT, the new search
				// included.
				if (array.length() >= MAXCOUNT) {
					break;
				}
				if (!s.equals(search)) {
					array.put(s);
				}
			}
		}
		c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString(NAMEHISTORYLIST, array.toString()).commit();
	}

	public static void clearHistory(Context c) {
		// Clears the whole SP_NAME file, not just the list key.
		c.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
