package com.nokia.laf.text.caret;

import java.awt.event.FocusEvent;

import javax.swing.text.DefaultCaret;

/**
 * Caret of the look and feel's text components: the selection stays marked
 * while another component has the focus.
 */
public class CustomCaret extends DefaultCaret {

	@Override
	public void focusLost(FocusEvent e) {
		super.focusLost(e);
		setSelectionVisible(true);
	}
}
