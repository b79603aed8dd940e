package com.nokia.widgets.buttons;

import javax.swing.JButton;

/**
 * Help button of a dialog's button row, showing a question mark. Button bar
 * layouts place it at the leading end.
 */
public class ButtonComponent extends JButton {

	public ButtonComponent() {
		super("?");
	}
}
