package com.nokia.widgets.icons;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

/**
 * Icon of a fixed size that paints another icon centred, with its shape
 * filled in one colour.
 */
public class ColoredIcon implements Icon {

	private final int width;
	private final int height;
	private final Icon icon;
	private final int rgb;

	/**
	 * @param rgb ARGB colour of the painted shape; 0 takes the component's foreground.
	 */
	public ColoredIcon(int width, int height, Icon icon, int rgb) {
		this.width = width;
		this.height = height;
		this.icon = icon;
		this.rgb = rgb;
	}

	public int getIconWidth() {
		return width;
	}

	public int getIconHeight() {
		return height;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (icon == null) {
			return;
		}
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D ig = image.createGraphics();
		icon.paintIcon(c, ig, 0, 0);
		ig.setComposite(AlphaComposite.SrcIn);
		ig.setColor(rgb != 0 ? new Color(rgb, true) : c != null ? c.getForeground() : Color.BLACK);
		ig.fillRect(0, 0, w, h);
		ig.dispose();
		g.drawImage(image, x + (width - w) / 2, y + (height - h) / 2, null);
	}
}
