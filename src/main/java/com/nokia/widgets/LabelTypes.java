package com.nokia.widgets;

/**
 * Client property keys and type constants shared by the widgets and the look
 * and feel.
 */
public final class LabelTypes {

	/**
	 * Key of the client property that holds the <code>Comparator</code> a
	 * status monitor uses to tell a changed value from the first one.
	 */
	public static final Object STATUS_COMPARATOR_KEY = new Object();

	private LabelTypes() {
	}
}
