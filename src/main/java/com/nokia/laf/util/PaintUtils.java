package com.nokia.laf.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Fills components and shapes with the colours the defaults hold under a key:
 * a Color[] is a top to bottom gradient, a Color a plain fill.
 */
public final class PaintUtils {

	private static final int ARC = 8;
	private static final Color FRAME = new Color(0, 0, 0, 60);

	/** Fills the component with its background. */
	public static void paintBackground(JComponent c, Graphics g) {
		g.setColor(c.getBackground());
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
	}

	/** Fills the rectangle with the theme value of the key. */
	public static void paintBackground(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
		paintTheme(c, g, key, new Rectangle(x, y, w, h));
	}

	/** Fills the rectangle with the colours, top to bottom. */
	public static void paintTitleGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D) g;
		Paint old = g2.getPaint();
		g2.setPaint(GraphicsUtil.gradient(colors, y, h));
		g2.fillRect(x, y, w, h);
		g2.setPaint(old);
	}

	/**
	 * Fills the shape with the theme value of the key; without one, with the
	 * component background.
	 */
	public static void paintTheme(JComponent c, Graphics g, String key, Shape s) {
		Graphics2D g2 = (Graphics2D) g;
		Object v = UIManager.get(key);
		Rectangle r = s.getBounds();
		Paint old = g2.getPaint();
		Object hints = GraphicsUtil.enableAntialiasing(g);
		if (v instanceof Color[]) {
			g2.setPaint(GraphicsUtil.gradient((Color[]) v, r.y, r.height));
		} else {
			g2.setPaint(v instanceof Color ? (Color) v : c.getBackground());
		}
		g2.fill(s);
		GraphicsUtil.restoreAntialiasing(g, hints);
		g2.setPaint(old);
	}

	/** Same as {@link #paintTheme}. */
	public static void fillShape(JComponent c, Graphics g, String key, Shape s) {
		paintTheme(c, g, key, s);
	}

	/** Fills the shape with the colours, top to bottom over its bounds. */
	public static void fillGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
		Graphics2D g2 = (Graphics2D) g;
		Rectangle r = s.getBounds();
		Paint old = g2.getPaint();
		g2.setPaint(GraphicsUtil.gradient(colors, r.y, r.height));
		g2.fill(s);
		g2.setPaint(old);
	}

	/** Same as {@link #paintTheme}. */
	public static void paintThemed(JComponent c, Graphics2D g, String key, Shape s) {
		paintTheme(c, g, key, s);
	}

	/** Fills the rectangle in the current colour. */
	public static void fillArea(Component c, Graphics g, Rectangle r) {
		g.fillRect(r.x, r.y, r.width, r.height);
	}

	/** Fills the shape with the component background. */
	public static void paintArea(JComponent c, Graphics g, Shape s) {
		Object hints = GraphicsUtil.enableAntialiasing(g);
		g.setColor(c.getBackground());
		((Graphics2D) g).fill(s);
		GraphicsUtil.restoreAntialiasing(g, hints);
	}

	/** Draws a rounded frame of the given width along the component edges. */
	public static void paintFrame(JComponent c, Graphics g, int width) {
		Graphics2D g2 = (Graphics2D) g;
		Stroke old = g2.getStroke();
		Object hints = GraphicsUtil.enableAntialiasing(g);
		float half = width / 2f;
		g2.setStroke(new BasicStroke(width));
		g2.setColor(FRAME);
		g2.draw(new RoundRectangle2D.Float(half, half, c.getWidth() - width, c.getHeight() - width, ARC, ARC));
		GraphicsUtil.restoreAntialiasing(g, hints);
		g2.setStroke(old);
	}

	private PaintUtils() {
	}
}
