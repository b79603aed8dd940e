package com.nokia.widgets.text.utils;

import java.math.BigDecimal;

/**
 * Tells whether a text is a decimal number.
 */
public final class NumberChecker {

	/**
	 * @param text
	 *            the text to check
	 * @return true when the text is a decimal number, as in "-12.5" or "3e2"
	 */
	public static boolean isNumber(String text) {
		if (text == null) {
			return false;
		}
		try {
			new BigDecimal(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private NumberChecker() {
	}
}
