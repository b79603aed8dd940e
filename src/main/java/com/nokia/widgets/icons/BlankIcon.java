/*
 * Reports the size given at construction so layouts reserve that space, yet draws nothing there.
 */
package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon that takes up space but paints nothing.
 */
public class BlankIcon implements Icon {

	private final int width;
	private final int height;

	public BlankIcon(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	/**
	 * Leaves the graphics untouched, so whatever lies behind shows through.
	 */
	public void paintIcon(Component c, Graphics g, int x, int y) {
	}
}
