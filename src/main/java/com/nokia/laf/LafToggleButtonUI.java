package com.nokia.laf;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * Toggle button delegate of the look and feel: a Metal toggle button with
 * rollover turned on, one instance per button.
 */
public class LafToggleButtonUI extends MetalToggleButtonUI {

	public static ComponentUI createUI(JComponent c) {
		return new LafToggleButtonUI();
	}

	@Override
	public void installDefaults(AbstractButton b) {
		super.installDefaults(b);
		LookAndFeel.installProperty(b, "rolloverEnabled", Boolean.TRUE);
	}
}
