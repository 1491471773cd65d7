package com.garbedor.zgtxmall.common.util;

import java.util.regex.Pattern;

/**
 * Format checks for what users type: phone numbers, passwords, names and free text. Every check
 * returns false for null. Length limits are left to the callers unless a rule says otherwise.
 */
public class JudgeNumberLegal {
	/** 手机号: 11 digits starting with 13 to 19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 固定电话: optional area code 0xx or 0xxx (with or without "-"), 7 or 8 digits, optional "-" extension. */
	private static final Pattern FIX_PHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?$");
	/** 400 / 800 号码: 400 or 800 then 7 digits, optionally split by "-" as 3 and 4. */
	private static final Pattern PHONE_400_800 = Pattern.compile("^[48]00-?\\d{3}-?\\d{4}$");
	/** Password characters: printable ASCII without spaces. */
	private static final Pattern SECRET = Pattern.compile("^[\\x21-\\x7e]+$");
	/** Password rule: 6 to 20 letters and digits. */
	private static final Pattern LEGAL_PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");
	/** 资金账户安全密码: digits only. */
	private static final Pattern CAPITAL_SECRET = Pattern.compile("^\\d+$");
	/**
	 * Free text: Chinese characters, letters, digits, spaces and common ASCII, Chinese and
	 * full-width punctuation; emoji and other symbols are refused.
	 */
	private static final Pattern TEXT = Pattern.compile(
			"^[\\u4e00-\\u9fa5\\u3000-\\u303f\\uff00-\\uffef\\u2010-\\u2027\\u2030-\\u203b\\x20-\\x7e\\s]+$");
	/** 配件名称: Chinese characters, letters, digits, spaces and - _ / . ( ) # + and full-width brackets. */
	private static final Pattern PART_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 \\-_/.()#+（）【】]+$");
	/** 联系人: Chinese characters, letters, spaces and the name dots "·" and ".". */
	private static final Pattern LINKED_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z ·.•]+$");

	private static boolean matches(Pattern pattern, String s) {
		return s != null && pattern.matcher(s).matches();
	}

	/**
	 * 13812345678 passes; 12812345678 and any 10-digit number fail.
	 */
	public static boolean isMobileNum(String mobiles) {
		return matches(MOBILE, mobiles);
	}

	/**
	 * 010-12345678, 01012345678, 12345678 and 010-12345678-8001 pass; the local number cannot
	 * start with 0.
	 */
	public static boolean isFixPhoneNumAndExt(String phone) {
		return matches(FIX_PHONE, phone);
	}

	/**
	 * 4001234567 and 400-123-4567 pass; 400-1234-567 fails, as the dashes must split 3 and 4.
	 */
	public static boolean is400Or800PhoneNum(String phone) {
		return matches(PHONE_400_800, phone);
	}

	/**
	 * Accepts symbols such as !@#, which isLegal refuses.
	 */
	public static boolean isSecretNum(String password) {
		return matches(SECRET, password);
	}

	/**
	 * Letters and digits only, 6 to 20 long; a mix of letters and digits is not required.
	 */
	public static boolean isLegal(String password) {
		return matches(LEGAL_PASSWORD, password);
	}

	/**
	 * No length limit here, so a single digit passes.
	 */
	public static boolean isCapitalAccountSecretNum(String password) {
		return matches(CAPITAL_SECRET, password);
	}

	public static boolean isRemarkLegal(String remark) {
		// \s also lets newlines and tabs through, so remarks may span lines; emoji fall outside
		// every range.
		return matches(TEXT, remark);
	}

	public static boolean isCarPartRemarkLegal(String remark) {
		// Same TEXT rule as isRemarkLegal.
		return matches(TEXT, remark);
	}

	public static boolean isCarPartNameLegal(String name) {
		// Full-width （）【】 pass; other full-width punctuation does not.
		return matches(PART_NAME, name);
	}

	public static boolean linkedNameIsLegal(String name) {
		// Three dots are accepted: "·" (U+00B7), "." and "•" (U+2022); digits never pass.
		return matches(LINKED_NAME, name);
	}
}
