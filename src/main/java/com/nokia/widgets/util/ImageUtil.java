package com.nokia.widgets.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Turns icons into images.
 */
public final class ImageUtil {

	/** @return a translucent image of the icon painted for the component */
	public static Image toImage(JComponent c, Icon icon) {
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(),
				BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.createGraphics();
		icon.paintIcon(c, g, 0, 0);
		g.dispose();
		return image;
	}

	private ImageUtil() {
	}
}
