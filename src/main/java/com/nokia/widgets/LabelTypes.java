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

	/**
	 * Key of the client property that is Boolean.TRUE while the popup arrow
	 * of a button is pressed.
	 */
	public static final Object POPUP_ARROW_PRESSED = new Object();

	/**
	 * Panel types, read from an Integer client property; DEFAULT also stands
	 * for an Integer client property that is not set.
	 */
	public static final Integer DEFAULT = Integer.valueOf(-1);

	public static final Integer ACTIVE = Integer.valueOf(1);

	public static final Integer INACTIVE = Integer.valueOf(2);

	public static final Integer TOGGLE = Integer.valueOf(3);

	/** A label that marks part of its text. */
	public static final Integer HIGHLIGHTED = Integer.valueOf(4);

	/** A component filled with its own background. */
	public static final Integer FILLED = Integer.valueOf(5);

	/** A bar of dialog buttons. */
	public static final Integer BUTTON_BAR = Integer.valueOf(6);

	/** A label that counts time. */
	public static final Integer ELAPSED_TIME = Integer.valueOf(7);

	private LabelTypes() {
	}
}
