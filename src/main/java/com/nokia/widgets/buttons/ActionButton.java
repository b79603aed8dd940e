package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Push button that runs an action of its panel, such as a search step.
 */
public class ActionButton extends JButton {

	public ActionButton(Icon icon) {
		super(icon);
	}
}
