package com.nokia.widgets.buttons;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRootPane;

/**
 * Push button that runs an action of its panel or dialog; it may be the
 * default button of the window it is shown in.
 */
public class ActionButton extends JButton {

	private boolean defaultButton;

	public ActionButton() {
	}

	public ActionButton(String text) {
		super(text);
	}

	public ActionButton(Icon icon) {
		super(icon);
	}

	/**
	 * @param defaultButton
	 *            true to make this the default button of its root pane once it
	 *            is shown in one
	 */
	public void setDefaultButton(boolean defaultButton) {
		this.defaultButton = defaultButton;
		JRootPane rootPane = getRootPane();
		if (defaultButton && rootPane != null) {
			rootPane.setDefaultButton(this);
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		JRootPane rootPane = getRootPane();
		if (defaultButton && rootPane != null) {
			rootPane.setDefaultButton(this);
		}
	}
}
