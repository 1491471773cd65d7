package com.garbedor.zgtxmall.common.util;

import android.icu.text.Transliterator;

/**
 * 汉字转换成拼音. Each Chinese character becomes its pinyin, lower case, without tone marks and
 * without spaces between syllables: "长春" gives "changchun". Every other character is kept as it
 * is, so "A4纸" gives "A4zhi". The reading is the one ICU's Han-Latin/Names transform gives a single
 * character, which for characters with several readings is the one used in names (长 chang,
 * 重 chong).
 */
public class CharacterParser {
	private static CharacterParser instance;
	private static Transliterator hanToAscii;

	public static synchronized CharacterParser getInstance() {
		if (instance == null) {
			instance = new CharacterParser();
		}
		return instance;
	}

	/**
	 * Returns the spelling of chs as described above; null gives "".
	 */
	public static synchronized String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); ) {
			int cp = chs.codePointAt(i);
			String ch = new String(Character.toChars(cp));
			// Only Han code points go through ICU; everything else is copied as is, so letters
			// keep their case.
			if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
				if (hanToAscii == null) {
					// Created on the first Han character and reused; getSelling is synchronized,
					// which covers this lazy set.
					hanToAscii = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
				}
				// One character at a time gives the single-character names reading; trim drops any
				// space ICU puts around it.
				buffer.append(hanToAscii.transliterate(ch).trim());
			} else {
				buffer.append(ch);
			}
			// Steps by code point, so characters outside the BMP (surrogate pairs) are never
			// split.
			i += Character.charCount(cp);
		}
		return buffer.toString();
	}
}
