package com.nokia.widgets.text;

/**
 * A document that takes only a whole number: digits behind an optional minus
 * sign. Input that would make the text anything else is dropped.
 */
public class IntegralDocument extends CheckedDocument {

	/**
	 * @param text
	 *            the text the document would hold
	 * @return true when the text is a whole number or the start of one
	 */
	@Override
	protected boolean isAccepted(String text) {
		return text.matches("-?[0-9]*");
	}
}
