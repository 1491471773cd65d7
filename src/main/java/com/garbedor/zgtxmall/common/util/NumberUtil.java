/*
 * Formats numeric text with a DecimalFormat pattern and falls back to the input text when it
 * cannot be parsed.
 */
package com.garbedor.zgtxmall.common.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class NumberUtil {

	/**
	 * 按给定格式格式化数字字符串，不是数字时原样返回（null 返回空串）
	 * 
	 * @param str
	 * @param sformat
	 * @return
	 * 
	 */
	public static String numberFomat(String str, String sformat) {
		try {
			if (str == null) {
				str = "";
			}
			// Only digits, minus signs and dots pass, so "3.14159" with "0.00" gives "3.14". Text
			// like "1.2.3" passes the regex but fails parseDouble, and the catch returns it
			// unchanged.
			String regex = "^[\\-\\d\\.]+$";
			if (Pattern.matches(regex, str)) {
				DecimalFormat df = new DecimalFormat(sformat);
				str = df.format(Double.parseDouble(str));
			} else {
				throw new NumberFormatException();
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return str;

	}

}
