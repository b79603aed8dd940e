package com.nokia.widgets.util;

import java.awt.Color;

/**
 * The text colour and a light-to-dark ramp of the dark theme.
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

	private ColorScheme() {
	}
}
