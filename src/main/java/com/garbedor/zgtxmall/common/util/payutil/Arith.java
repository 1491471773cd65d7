package com.garbedor.zgtxmall.common.util.payutil;

/**
 * Splits an amount typed as text into its integer and decimal parts, to check their format.
 */
public class Arith {

	/**
	 * The text before the first ".": "12.5" gives "12", ".5" gives "", "12" gives "12".
	 */
	public static String changeFormatHead(String amount) {
		// Null counts as an empty amount, so both halves are "".
		if (amount == null) {
			return "";
		}
		int dot = amount.indexOf('.');
		return dot < 0 ? amount : amount.substring(0, dot);
	}

	/**
	 * The text after the first ".": "12.345" gives "345", "12." and "12" give "".
	 */
	public static String changeFormatFoot(String amount) {
		if (amount == null) {
			return "";
		}
		int dot = amount.indexOf('.');
		// A second dot stays in the decimal part: "1.2.3" gives "2.3".
		return dot < 0 ? "" : amount.substring(dot + 1);
	}
}
