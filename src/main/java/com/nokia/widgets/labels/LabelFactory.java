package com.nokia.widgets.labels;

import java.awt.Component;

/**
 * Makes the text labels of list rows.
 */
public final class LabelFactory {

	/**
	 * @return a plain label with the text
	 */
	public static Component createLabel(String text) {
		return FieldLabel.createLabel(text);
	}

	private LabelFactory() {
	}
}
