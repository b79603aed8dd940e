package com.nokia.widgets.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that drops any input that would make its text one it does not
 * accept.
 */
abstract class CheckedDocument extends PlainDocument {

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
	 * @return true when the document may hold the text
	 */
	protected abstract boolean isAccepted(String text);
}
