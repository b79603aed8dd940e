package com.nokia.widgets;

import java.awt.Color;

import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Small painted decorations for the widgets.
 */
public final class IconFactory {

	private IconFactory() {
	}

	/**
	 * Returns a one pixel frame in the given colour.
	 */
	public static Border createLineBorder(Color color) {
		return new LineBorder(color, 1);
	}
}
