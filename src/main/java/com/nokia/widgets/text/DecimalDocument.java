package com.nokia.widgets.text;

/**
 * A document that takes only a decimal number: digits behind an optional
 * minus sign, with at most one decimal point. Input that would make the text
 * anything else is dropped.
 */
public class DecimalDocument extends CheckedDocument {

	/**
	 * @param text
	 *            the text the document would hold
	 * @return true when the text is a decimal number or the start of one
	 */
	@Override
	protected boolean isAccepted(String text) {
		return text.matches("-?[0-9]*\\.?[0-9]*");
	}
}
