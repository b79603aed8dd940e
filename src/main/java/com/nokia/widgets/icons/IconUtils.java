package com.nokia.widgets.icons;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Helpers that derive new icons from existing ones.
 */
public final class IconUtils {

	/**
	 * Returns the icon scaled to fit a size x size square, centred, or null for null.
	 */
	public static Icon deriveIcon(final Icon icon, final int size) {
		if (icon == null) {
			return null;
		}
		return new Icon() {

			public int getIconWidth() {
				return size;
			}

			public int getIconHeight() {
				return size;
			}

			public void paintIcon(Component c, Graphics g, int x, int y) {
				int w = icon.getIconWidth();
				int h = icon.getIconHeight();
				if (w <= 0 || h <= 0) {
					return;
				}
				double scale = (double) size / Math.max(w, h);
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g2.translate(x + (size - w * scale) / 2, y + (size - h * scale) / 2);
				g2.scale(scale, scale);
				icon.paintIcon(c, g2, 0, 0);
				g2.dispose();
			}
		};
	}

	private IconUtils() {
	}
}
