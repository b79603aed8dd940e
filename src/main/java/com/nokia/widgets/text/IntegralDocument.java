package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that takes only a whole number: digits behind an optional minus
 * sign. Input that would make the text anything else is dropped.
 */
public class IntegralDocument extends PlainDocument {

	@Override
	public void insertString(int offset, String str, AttributeSet a)
			throws BadLocationException {
		if (str == null) {
			return;
		}
		String text = getText(0, getLength());
		if (isAccepted(text.substring(0, offset) + str
				+ text.substring(offset))) {
			super.insertString(offset, str, a);
		}
	}

	/**
	 * @param text
	 *            the text the document would hold
	 * @return true when the text is a whole number or the start of one
	 */
	protected boolean isAccepted(String text) {
		return text.matches("-?[0-9]*");
	}
}
