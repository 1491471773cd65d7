/*
 * Calls the static checks of JudgeNumberLegal directly, with no Android runtime, on strings just
 * inside and just outside each rule.
 */
package com.garbedor.zgtxmall.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The format rules of the account screens: mobile and fixed phone numbers, passwords, names. */
public class JudgeNumberLegalTest {

	@Test
	public void mobileNumbersAreElevenDigitsFrom13To19() {
		assertTrue(JudgeNumberLegal.isMobileNum("13800138000"));
		assertTrue(JudgeNumberLegal.isMobileNum("19912345678"));
		// A second digit of 2 fails even with eleven digits.
		assertFalse(JudgeNumberLegal.isMobileNum("12800138000"));
		assertFalse(JudgeNumberLegal.isMobileNum("1380013800"));
		assertFalse(JudgeNumberLegal.isMobileNum("138 0013 8000"));
		// Null gives false rather than throwing.
		assertFalse(JudgeNumberLegal.isMobileNum(null));
	}

	@Test
	public void fixedPhonesTakeAnAreaCodeAndExtension() {
		assertTrue(JudgeNumberLegal.isFixPhoneNumAndExt("010-65871234"));
		assertTrue(JudgeNumberLegal.isFixPhoneNumAndExt("0311-86021234-801"));
		assertTrue(JudgeNumberLegal.isFixPhoneNumAndExt("65871234"));
		// This area-code form fails, while the two forms above pass.
		assertFalse(JudgeNumberLegal.isFixPhoneNumAndExt("010-0587123"));
		assertTrue(JudgeNumberLegal.is400Or800PhoneNum("400-123-4567"));
	}

	@Test
	public void passwordsAreSixToTwentyLettersAndDigits() {
		assertTrue(JudgeNumberLegal.isLegal("abc123"));
		// Twenty characters pass and twenty-one fail, so both ends of the length range are
		// checked.
		assertTrue(JudgeNumberLegal.isLegal("A1b2C3d4E5f6G7h8I9j0"));
		assertFalse(JudgeNumberLegal.isLegal("abc12"));
		assertFalse(JudgeNumberLegal.isLegal("A1b2C3d4E5f6G7h8I9j0k"));
		assertFalse(JudgeNumberLegal.isLegal("abc_123"));
		// This check allows punctuation such as _ and !, but a space fails.
		assertTrue(JudgeNumberLegal.isSecretNum("abc_123!"));
		assertFalse(JudgeNumberLegal.isSecretNum("abc 123"));
		// Only digits pass; a single letter fails.
		assertTrue(JudgeNumberLegal.isCapitalAccountSecretNum("135790"));
		assertFalse(JudgeNumberLegal.isCapitalAccountSecretNum("13579a"));
	}

	@Test
	public void contactNamesAreChineseOrLatinWithNameDots() {
		assertTrue(JudgeNumberLegal.linkedNameIsLegal("王建国"));
		assertTrue(JudgeNumberLegal.linkedNameIsLegal("阿卜杜·热合曼"));
		assertFalse(JudgeNumberLegal.linkedNameIsLegal("王建国1"));
		// An empty name fails.
		assertFalse(JudgeNumberLegal.linkedNameIsLegal(""));
	}
}
