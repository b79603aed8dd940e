package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;

/**
 * Helpers for the UI delegates of the widgets: button defaults, text, hints
 * and the areas skins are painted into.
 */
public final class LafUtils {

	/** Read by the callers as a switch; it stays 0. */
	public static int flowFlag;

	/** Applies the rendering hints of the look and feel. */
	public static void prepareGraphics(Graphics g) {
		NokiaLookAndFeel.applyRenderingHints(g);
	}

	public static ColorUIResource getWhite() {
		return NokiaLookAndFeel.getWhite();
	}

	/** Same as {@link GraphicsUtil#prepareButton}. */
	public static void installButtonDefaults(AbstractButton b) {
		GraphicsUtil.prepareButton(b);
	}

	/** Gives the button the font the defaults hold under the key, unless the application set one. */
	public static void installProperty(AbstractButton b, String key) {
		Font f = UIManager.getFont(key);
		if (f != null && (b.getFont() == null || b.getFont() instanceof UIResource)) {
			b.setFont(f);
		}
	}

	/** Same as {@link GraphicsUtil#drawString(Graphics, String, int, int, int, Color, Color, int)}. */
	public static void drawString(Graphics g, String text, int index, int x, int y, Color fg, Color shadow, int offset) {
		GraphicsUtil.drawString(g, text, index, x, y, fg, shadow, offset);
	}

	/** @return the area of the whole component */
	public static Shape getPaintArea(JComponent c) {
		return createPaintArea(c, 0, 0, c.getWidth(), c.getHeight());
	}

	/** @return the rounded rectangle a skin is painted into */
	public static Shape createPaintArea(Component c, int x, int y, int w, int h) {
		int arc = FrameColors.getArc();
		return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
	}

	private LafUtils() {
	}
}
