package com.nokia.widgets;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Borders shared by the widgets.
 */
public final class WidgetBorders {

	private WidgetBorders() {
	}

	/**
	 * Returns the standard widget frame: a one pixel line with two pixels of space inside.
	 */
	public static Border getDefaultBorder() {
		return new CompoundBorder(IconFactory.createLineBorder(MetalLookAndFeel.getControlShadow()), new EmptyBorder(2, 2, 2, 2));
	}
}
