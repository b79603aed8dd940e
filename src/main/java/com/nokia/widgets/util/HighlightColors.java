package com.nokia.widgets.util;

import java.awt.Color;

/**
 * Background colours of search hits in text.
 */
public final class HighlightColors {

	private static final Color MATCH = new Color(255, 236, 140);

	private static final Color ACTIVE_MATCH = new Color(255, 170, 64);

	/** @return the colour of every hit */
	public static Color getMatchColor() {
		return MATCH;
	}

	/** @return the colour of the current hit */
	public static Color getActiveMatchColor() {
		return ACTIVE_MATCH;
	}

	private HighlightColors() {
	}
}
