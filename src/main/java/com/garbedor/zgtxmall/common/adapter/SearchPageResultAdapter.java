package com.garbedor.zgtxmall.common.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * Keyword suggestions on the search page: the same highlighted one-line rows as
 * SearchResultAdapter.
 */
public class SearchPageResultAdapter extends SearchResultAdapter {

	/**
	 * Adds nothing to SearchResultAdapter; results are shown exactly as there.
	 */
	public SearchPageResultAdapter(Context context, ArrayList<SpannableStringBuilder> results) {
		super(context, results);
	}
}
