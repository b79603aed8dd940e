package com.nokia.widgets.util;

import java.awt.Color;

import com.nokia.laf.FrameColors;

/**
 * The text colour and a light-to-dark ramp of the dark theme, and the
 * selection background.
 */
public final class ColorScheme {

	public static Color textColor() {
		return new Color(224, 224, 224);
	}

	public static Color light() {
		return new Color(96, 96, 96);
	}

	public static Color medium() {
		return new Color(72, 72, 72);
	}

	public static Color dark() {
		return new Color(48, 48, 48);
	}

	public static Color getSelectionBackground() {
		return FrameColors.selectionBackground();
	}

	/** @return the background of every search hit */
	public static Color matchColor() {
		return HighlightColors.getMatchColor();
	}

	/** @return the background of the current search hit */
	public static Color selectedMatchColor() {
		return HighlightColors.getActiveMatchColor();
	}

	/** Same as {@link #selectedMatchColor}. */
	public static Color getHighlightColor() {
		return selectedMatchColor();
	}

	private ColorScheme() {
	}
}
