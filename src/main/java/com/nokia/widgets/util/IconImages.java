package com.nokia.widgets.util;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

import com.nokia.widgets.icons.ColoredIcon;

/**
 * Derives the images of icons shown in particular component states.
 */
public final class IconImages {

	/**
	 * The icon of a focused or selected button: filled in the button's own
	 * foreground, or white when the foreground comes from the look and feel.
	 */
	public static Icon getFocusedIcon(JComponent c, Icon icon) {
		Color fg = c.getForeground();
		Color color = fg == null || fg instanceof UIResource ? Color.WHITE : fg;
		return new ColoredIcon(icon.getIconWidth(), icon.getIconHeight(), icon, color.getRGB());
	}

	/** The icon's shape in the component's foreground. */
	public static Icon deriveIcon(JComponent c, Icon icon) {
		return new ColoredIcon(icon.getIconWidth(), icon.getIconHeight(), icon, 0);
	}

	/** The icon's shape in the component's foreground at half opacity. */
	public static Icon deriveSecondaryIcon(JComponent c, Icon icon) {
		int rgb = c.getForeground().getRGB() & 0xFFFFFF | 0x80000000;
		return new ColoredIcon(icon.getIconWidth(), icon.getIconHeight(), icon, rgb);
	}

	/**
	 * A copy of the image with every visible pixel in the given colour, keeping its alpha.
	 */
	public static ImageIcon tint(JComponent c, ImageIcon icon, Color color) {
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(c, g, 0, 0);
		g.setComposite(AlphaComposite.SrcIn);
		g.setColor(color);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		return new ImageIcon(image);
	}

	/** The image of the icon as it is, for a "next" button. */
	public static Image nextImage(JComponent c, Icon icon) {
		return ImageUtil.toImage(c, icon);
	}

	/** The image of the icon turned half a circle, for a "previous" button. */
	public static Image previousImage(JComponent c, Icon icon) {
		int w = icon.getIconWidth();
		int h = icon.getIconHeight();
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.rotate(Math.PI, w / 2.0, h / 2.0);
		icon.paintIcon(c, g, 0, 0);
		g.dispose();
		return image;
	}

	/** A blank, fully transparent image to paint into. */
	public static BufferedImage createImage(int w, int h) {
		return new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
	}

	/** An opaque image in the pixel format of the screen (plain RGB when there is none). */
	public static BufferedImage createCompatibleImage(int w, int h) {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		}
		return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration().createCompatibleImage(w, h);
	}

	private IconImages() {
	}
}
