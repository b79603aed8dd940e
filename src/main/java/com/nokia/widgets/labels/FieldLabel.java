package com.nokia.widgets.labels;

import javax.swing.JLabel;

/**
 * Label of the widget set, made by its factory methods.
 */
public class FieldLabel extends JLabel {

	public FieldLabel(String text) {
		super(text);
	}

	/**
	 * @return a plain label without text
	 */
	public static FieldLabel create() {
		return new FieldLabel(null);
	}

	/**
	 * @return a plain label with the text
	 */
	public static FieldLabel createLabel(String text) {
		return new FieldLabel(text);
	}
}
