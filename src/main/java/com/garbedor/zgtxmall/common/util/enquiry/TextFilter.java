package com.garbedor.zgtxmall.common.util.enquiry;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Turns search suggestion texts into display text with the matched part coloured.
 */
public class TextFilter {
	/** Marks the matched part in suggestion texts sent by the server, e.g. "刹车<em>片</em>". */
	public static final String TARGET_START = "<em>";
	public static final String TARGET_END = "</em>";
	/** Colour of highlighted text. */
	public static final int HIGHLIGHT_COLOR = Color.parseColor("#E93D3B");

	/**
	 * One styled text per non-null string, in order: each TARGET_START..TARGET_END part is
	 * coloured and the markers are removed. Texts without markers come back as they are.
	 */
	public static ArrayList<SpannableStringBuilder> textFilterByTarget(List<String> texts) {
		ArrayList<SpannableStringBuilder> result = new ArrayList<SpannableStringBuilder>();
		if (texts == null) {
			return result;
		}
		for (String text : texts) {
			if (text == null) {
				continue;
			}
			SpannableStringBuilder builder = new SpannableStringBuilder();
			int from = 0;
			while (true) {
				int start = text.indexOf(TARGET_START, from);
				// The end marker is searched for only after the start marker, so a stray "</em>"
				// before it does not count.
				int end = start < 0 ? -1 : text.indexOf(TARGET_END, start + TARGET_START.length());
				// With no start marker, or one that is never closed, the rest of the text is
				// copied as it is, markers included.
				if (end < 0) {
					builder.append(text.substring(from));
					break;
				}
				builder.append(text.substring(from, start));
				// Span offsets are positions in builder, which no longer holds the markers:
				// "刹车<em>片</em>" colours only index 2 to 3.
				int spanStart = builder.length();
				builder.append(text.substring(start + TARGET_START.length(), end));
				builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), spanStart, builder.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// Carries on after the end marker to find the next highlighted part.
				from = end + TARGET_END.length();
			}
			result.add(builder);
		}
		return result;
	}

	public static class TextUtils {
		/**
		 * text with every occurrence of keyWord (ignoring case) coloured; a null text gives an
		 * empty builder and an empty keyWord colours nothing.
		 */
		public static SpannableStringBuilder highlightString(String text, String keyWord) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
			if (text == null || keyWord == null || keyWord.length() == 0) {
				return builder;
			}
			// Both sides are lower-cased in Locale.ROOT so the match ignores case without
			// depending on the device locale.
			String lowerText = text.toLowerCase(Locale.ROOT);
			String lowerKey = keyWord.toLowerCase(Locale.ROOT);
			int index = lowerText.indexOf(lowerKey);
			while (index >= 0) {
				builder.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), index, index + lowerKey.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after each whole match, so matches never overlap: "aaa" with
				// "aa" colours only 0 to 2.
				index = lowerText.indexOf(lowerKey, index + lowerKey.length());
			}
			return builder;
		}
	}
}
