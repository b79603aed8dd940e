package com.nokia.widgets;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Borders of dialog parts.
 */
public final class Borders {

	private Borders() {
	}

	/**
	 * Returns the border of a dialog's button row: a separator line on top and padding inside.
	 */
	public static Border createButtonPanelBorder() {
		return new CompoundBorder(new MatteBorder(1, 0, 0, 0, MetalLookAndFeel.getControlShadow()),
				new EmptyBorder(8, 8, 8, 8));
	}
}
