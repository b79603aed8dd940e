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
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.UIManager;

import com.nokia.laf.FrameColors;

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

	/** Fills the component with its background, inset pixels inside its sides and bottom. */
	public static void paintBackground(JComponent c, Graphics g, int inset) {
		g.setColor(c.getBackground());
		g.fillRect(inset, 0, c.getWidth() - 2 * inset, c.getHeight() - inset);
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
		fill(g, UIManager.get(key), s, false, c.getBackground());
	}

	/**
	 * Fills the shape with a theme value: a Color[] as a gradient top to
	 * bottom, or left to right when across; a Color plainly; else the fallback.
	 */
	private static void fill(Graphics g, Object v, Shape s, boolean across, Color fallback) {
		Graphics2D g2 = (Graphics2D) g;
		Paint old = g2.getPaint();
		Object hints = GraphicsUtil.enableAntialiasing(g);
		g2.setPaint(paintOf(v, s.getBounds(), across, fallback));
		g2.fill(s);
		GraphicsUtil.restoreAntialiasing(g, hints);
		g2.setPaint(old);
	}

	/** Like {@link #fill}, drawing the outline of the shape. */
	private static void draw(Graphics g, Object v, Shape s) {
		Graphics2D g2 = (Graphics2D) g;
		Paint old = g2.getPaint();
		g2.setPaint(paintOf(v, s.getBounds(), false, FrameColors.getBorderColor()));
		g2.draw(s);
		g2.setPaint(old);
	}

	private static Paint paintOf(Object v, Rectangle r, boolean across, Color fallback) {
		if (v instanceof Color[]) {
			Color[] colors = (Color[]) v;
			return across ? GraphicsUtil.gradient(colors, r.x, 0, r.x + Math.max(r.width, 1), 0) : GraphicsUtil.gradient(colors, r.y, r.height);
		}
		return v instanceof Color ? (Color) v : fallback;
	}

	/** Fills the shape of a vertical bar with the theme value of the key, left to right. */
	public static void paintVerticalShape(JComponent c, Graphics g, String key, Shape s) {
		fill(g, UIManager.get(key), s, true, c.getBackground());
	}

	/** Same as {@link #paintTheme}: fills the shape of a horizontal bar top to bottom. */
	public static void paintHorizontalShape(JComponent c, Graphics g, String key, Shape s) {
		paintTheme(c, g, key, s);
	}

	/** Same as {@link #paintVerticalShape}. */
	public static void fillVerticalBar(JComponent c, Graphics g, String key, Shape s) {
		paintVerticalShape(c, g, key, s);
	}

	/** Same as {@link #paintHorizontalShape}. */
	public static void fillHorizontalBar(JComponent c, Graphics g, String key, Shape s) {
		paintHorizontalShape(c, g, key, s);
	}

	/** Fills the rectangle of a vertical bar with the theme value of the key, left to right. */
	public static void fillVertical(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
		paintVerticalShape(c, g, key, new Rectangle(x, y, w, h));
	}

	/** Same as {@link #paintBackground(JComponent, Graphics, String, int, int, int, int)}. */
	public static void fillHorizontal(JComponent c, Graphics g, String key, int x, int y, int w, int h) {
		paintBackground(c, g, key, x, y, w, h);
	}

	/** Fills the shape of a vertical bar with the colours, left to right. */
	public static void paintVerticalGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
		fill(g, colors, s, true, c.getBackground());
	}

	/** Fills the shape of a horizontal bar with the colours, top to bottom. */
	public static void paintHorizontalGradient(JComponent c, Graphics g, Color[] colors, Shape s) {
		fill(g, colors, s, false, c.getBackground());
	}

	/** Fills the rectangle with the colours, top to bottom. */
	public static void paintGradient(JComponent c, Graphics g, Color[] colors, int x, int y, int w, int h) {
		fill(g, colors, new Rectangle(x, y, w, h), false, c.getBackground());
	}

	/**
	 * Fills the rectangle, rounded or not, with the theme colours of the key
	 * running along the bar: from the left or top when forward, else from the
	 * right or bottom. Without theme colours the component foreground is used.
	 */
	public static void paintGradient(JComponent c, Graphics g, String key, boolean rounded, boolean forward, boolean vertical,
			int x, int y, int w, int h) {
		Graphics2D g2 = (Graphics2D) g;
		Object v = UIManager.get(key);
		Paint p = c.getForeground();
		if (v instanceof Color[]) {
			float x1 = vertical ? 0 : x, y1 = vertical ? y : 0;
			float x2 = vertical ? 0 : x + Math.max(w, 1), y2 = vertical ? y + Math.max(h, 1) : 0;
			p = forward ? GraphicsUtil.gradient((Color[]) v, x1, y1, x2, y2) : GraphicsUtil.gradient((Color[]) v, x2, y2, x1, y1);
		} else if (v instanceof Color) {
			p = (Color) v;
		}
		int arc = FrameColors.getArc();
		Paint old = g2.getPaint();
		Object hints = GraphicsUtil.enableAntialiasing(g);
		g2.setPaint(p);
		g2.fill(rounded ? new RoundRectangle2D.Float(x, y, w, h, arc, arc) : new Rectangle(x, y, w, h));
		GraphicsUtil.restoreAntialiasing(g, hints);
		g2.setPaint(old);
	}

	/** Draws the outline of the shape in the theme value of the key. */
	public static void drawShape(JComponent c, Graphics g, String key, Shape s) {
		draw(g, UIManager.get(key), s);
	}

	/** Same as {@link #drawShape}. */
	public static void drawGradientBorder(JComponent c, Graphics2D g, String key, Shape s) {
		drawShape(c, g, key, s);
	}

	/** Same as {@link #drawShape}. */
	public static void paintFrame(JComponent c, Graphics g, String key, Shape s) {
		drawShape(c, g, key, s);
	}

	/** Draws the outline of the shape with the colours, top to bottom. */
	public static void drawGradientBorderColors(JComponent c, Graphics2D g, Color[] colors, Shape s) {
		draw(g, colors, s);
	}

	/**
	 * Fills the shape, kept inset pixels inside its sides and bottom, with the
	 * background of the view of the viewport.
	 */
	public static void paintViewportBackground(JViewport vp, Graphics g, Shape s, int inset) {
		Rectangle r = s.getBounds();
		Area a = new Area(s);
		a.intersect(new Area(new Rectangle(r.x + inset, r.y, r.width - 2 * inset, r.height - inset)));
		Component view = vp.getView();
		g.setColor(view != null ? view.getBackground() : vp.getBackground());
		((Graphics2D) g).fill(a);
	}

	/** Same as {@link #paintArea}. */
	public static void paintBackground(JComponent c, Graphics g, Shape s) {
		paintArea(c, g, s);
	}

	/** Fills the component with the background of disabled and read-only areas. */
	public static void fillArea(Component c, Graphics g) {
		g.setColor(FrameColors.getDisabledColor());
		g.fillRect(0, 0, c.getWidth(), c.getHeight());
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
