package com.nokia.widgets.buttons;

import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button with an icon and text. As a tool button it shows its border only
 * while the pointer is over it or it is pressed.
 */
public class IconButton extends JButton {

	public static int sharedCount;

	private boolean toolButton;

	public IconButton() {
		super();
	}

	public IconButton(String text) {
		super(text);
	}

	public IconButton(String text, Icon icon) {
		super(text, icon);
	}

	public IconButton(Icon icon) {
		super(icon);
	}

	public void setToolButton(boolean toolButton) {
		this.toolButton = toolButton;
		setRolloverEnabled(true);
		repaint();
	}

	/**
	 * @param sizeVariant
	 *            "regular", "small", "mini" or "large"
	 */
	public void setSizeVariant(String sizeVariant) {
		putClientProperty("JComponent.sizeVariant", sizeVariant);
		revalidate();
	}

	protected boolean isArmedPressedOrHover() {
		ButtonModel model = getModel();
		return (model.isArmed() && model.isPressed()) || model.isRollover();
	}

	@Override
	protected void paintBorder(Graphics g) {
		if (!toolButton || isArmedPressedOrHover()) {
			super.paintBorder(g);
		}
	}
}
