package com.nokia.laf.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LinearGradientPaint;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.InputMapUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicGraphicsUtils;
import javax.swing.table.JTableHeader;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.painters.BackgroundPainter;
import com.nokia.widgets.buttons.PopupMenuButton;
import com.nokia.widgets.labels.highlight.LabelHighlighter;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.OrientationUtils;

/**
 * Helpers shared by the look and feel and the widgets: colours, icons,
 * rendering hints, shapes and small painters.
 */
public final class GraphicsUtil {

	/** Read by the status monitors as a switch; it stays 0. */
	public static int toggleCount;

	/** Guard counters read by the callers; they stay 0. */
	public static int counter;
	public static int paintCount;
	public static int count;
	public static int mode;
	public static int state;
	public static int flag;
	public static int instanceCount;
	public static int controlFlag;

	private static final int ARC = 8;
	private static final int BUTTON_ARC = 14;
	private static final int BIG_HEIGHT = 28;
	private static final int MIN_DECORATED_WIDTH = 48;
	private static final float KAPPA = 0.5523f;
	private static final int SEPARATOR_CURVE = 12;

	private static final Color OUTLINE = new Color(0, 0, 0, 90);
	private static final Color FOCUS = new Color(0, 110, 220, 60);
	private static final Color HIGHLIGHT = new Color(255, 255, 255, 160);
	private static final Color VEIL = new Color(255, 255, 255, 100);
	private static final Color DISABLED = Color.GRAY;
	private static final Color MATCH = new Color(255, 225, 110);
	private static final String DOTS = "...";

	/**
	 * @return true when no popup may be shown for the component, as it is not
	 *         showing on the screen
	 */
	public static boolean isSuppressed(Component c) {
		return !c.isShowing();
	}

	// Colours

	/**
	 * Parses "#rrggbb", "0xrrggbb" or a decimal number; eight hex digits are
	 * read as aarrggbb. Null or blank text gives null; other bad text throws
	 * NumberFormatException.
	 */
	public static Color parseColor(String s) {
		if (s == null || s.trim().length() == 0) {
			return null;
		}
		String t = s.trim();
		int prefix = t.startsWith("#") ? 1 : (t.startsWith("0x") || t.startsWith("0X")) ? 2 : t.length();
		return new Color((int) Long.decode(t).longValue(), t.length() - prefix == 8);
	}

	/** Same as {@link #parseColor(String)}. */
	public static Color color(String s) {
		return parseColor(s);
	}

	/** @return black with the given alpha */
	public static Color alphaColor(int alpha) {
		return new Color(0, 0, 0, alpha);
	}

	/** @return the colour stored in the defaults under the key */
	public static Color lookupColor(String key) {
		return UIManager.getColor(key);
	}

	/** Same as {@link #lookupColor(String)}. */
	public static Color getColor(String key) {
		return lookupColor(key);
	}

	/** @return true when the colour of the component background is dark */
	public static boolean isDarkTheme(JComponent c) {
		Color b = c.getBackground();
		return b != null && b.getRed() * 299 + b.getGreen() * 587 + b.getBlue() * 114 < 128000;
	}

	public static Color getFilterGridColor(JTable table) {
		return table.getGridColor();
	}

	public static Color withAlpha(Color c, int alpha) {
		return new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
	}

	/**
	 * Loads an image from the class path, relative to this class or else to
	 * the look and feel package. A missing or unreadable image gives a blank
	 * 16x16 icon.
	 */
	public static Icon loadIcon(String name) {
		URL url = GraphicsUtil.class.getResource(name);
		if (url == null) {
			url = NokiaLookAndFeel.class.getResource(name);
		}
		if (url != null) {
			ImageIcon icon = new ImageIcon(url);
			if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
				return icon;
			}
		}
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	// Rendering hints: each save call returns the old hints for the restore call.

	public static Object enableAntialiasing(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Object old = g2.getRenderingHints();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		return old;
	}

	public static Object enableTextAntialiasing(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Object old = g2.getRenderingHints();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		return old;
	}

	public static void restoreAntialiasing(Graphics g, Object old) {
		((Graphics2D) g).setRenderingHints((Map<?, ?>) old);
	}

	public static Object setupRenderingHints(Graphics g) {
		return enableAntialiasing(g);
	}

	public static void restoreRenderingHints(Graphics g, Object old) {
		restoreAntialiasing(g, old);
	}

	public static Object applyHints(Graphics g) {
		return enableAntialiasing(g);
	}

	public static void restoreHints(Graphics g, Object old) {
		restoreAntialiasing(g, old);
	}

	public static Object saveHints(Graphics g) {
		return enableAntialiasing(g);
	}

	public static Object applyRenderingHints(Graphics g) {
		return enableAntialiasing(g);
	}

	// Shapes

	/** @return a rounded rectangle with the default arc */
	public static Shape createShape(Component c, int x, int y, int w, int h) {
		return new RoundRectangle2D.Float(x, y, w, h, ARC, ARC);
	}

	/**
	 * @param side a SwingConstants compass direction (NORTH, EAST, SOUTH,
	 *            WEST) naming the side whose corners stay square; any other
	 *            value rounds all corners
	 */
	public static Shape createShape(JComponent c, int x, int y, int w, int h, int arc, int side) {
		return roundShape(c, x, y, w, h, corners(arc), side, -1, false);
	}

	/** Like createShape, with the corners of two sides square. */
	public static Shape createCornerShape(JComponent c, int x, int y, int w, int h, int arc, int side, int side2) {
		return roundShape(c, x, y, w, h, corners(arc), side, side2, false);
	}

	/** Same as {@link #createShape(JComponent, int, int, int, int, int, int)}. */
	public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int side) {
		return createShape(c, x, y, w, h, arc, side);
	}

	/**
	 * Like {@link #createShape(JComponent, int, int, int, int, int, int)};
	 * when open, the square side is left out so that drawing the shape
	 * outlines only the rounded sides.
	 */
	public static Shape createRoundShape(JComponent c, int x, int y, int w, int h, int arc, int side, boolean open) {
		return roundShape(c, x, y, w, h, corners(arc), side, -1, open);
	}

	/** Same as {@link #createRoundShape}. */
	public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int side, boolean open) {
		return createRoundShape(c, x, y, w, h, arc, side, open);
	}

	/**
	 * A rounded shape whose leading top corner, where it attaches to its
	 * invoker, has the smaller arc attachArc.
	 */
	public static Shape createAttachedShape(JComponent c, int x, int y, int w, int h, int arc, int side, int attachArc) {
		float[] r = corners(arc);
		r[c.getComponentOrientation().isLeftToRight() ? 0 : 1] = attachArc / 2f;
		return roundShape(c, x, y, w, h, r, side, -1, false);
	}

	/**
	 * @return the outline of the component with the corner radius of the
	 *         theme, its width and height grown by dw and dh
	 */
	public static RectangularShape createBorderShape(JComponent c, int dw, int dh) {
		int arc = FrameColors.getCornerRadius(c);
		return new RoundRectangle2D.Float(0, 0, c.getWidth() - 1 + dw, c.getHeight() - 1 + dh, arc, arc);
	}

	/** Same as {@link #createBorderShape}. */
	public static RectangularShape createIndicatorShape(JComponent c, int dw, int dh) {
		return createBorderShape(c, dw, dh);
	}

	/** Same as {@link #createRoundedRect}. */
	public static RectangularShape createRoundRect(JComponent c, int x, int y, int w, int h, int arc) {
		return createRoundedRect(c, x, y, w, h, arc);
	}

	public static RectangularShape createRoundedRect(JComponent c, int x, int y, int w, int h, int arc) {
		return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
	}

	/** @return the body of a button inside its border insets */
	public static Shape getButtonShape(AbstractButton b) {
		int arc = FrameColors.getArcWidth(b);
		return new RoundRectangle2D.Float(3, 2, b.getWidth() - 7, b.getHeight() - 6, arc, arc);
	}

	/** @return the content shape of a button with all corners rounded */
	public static Shape getDefaultShape(JComponent c) {
		return createShape(c, 2, 1, c.getWidth() - 3, c.getHeight() - 3, BUTTON_ARC, SwingConstants.CENTER);
	}

	/** Same as {@link #createShape(JComponent, int, int, int, int, int, int)}. */
	public static Shape createSingleRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int side) {
		return createShape(c, x, y, w, h, arc, side);
	}

	/** Same as {@link #createShape(JComponent, int, int, int, int, int, int)}. */
	public static Shape createRoundedEdge(JComponent c, int x, int y, int w, int h, int arc, int side) {
		return createShape(c, x, y, w, h, arc, side);
	}

	/** Same as {@link #createShape(JComponent, int, int, int, int, int, int)}. */
	public static Shape createRoundedRect(JComponent c, int x, int y, int w, int h, int arc, int side) {
		return createShape(c, x, y, w, h, arc, side);
	}

	/** Same as {@link #createCornerShape}. */
	public static Shape createRoundedShape(JComponent c, int x, int y, int w, int h, int arc, int side, int side2) {
		return createCornerShape(c, x, y, w, h, arc, side, side2);
	}

	/** Same as {@link #createCornerShape}. */
	public static Shape createPartlyRoundedEdge(JComponent c, int x, int y, int w, int h, int arc, int side, int side2) {
		return createCornerShape(c, x, y, w, h, arc, side, side2);
	}

	/** Same as {@link #createCornerShape}. */
	public static Shape createPartlyRoundedRect(JComponent c, int x, int y, int w, int h, int arc, int side, int side2) {
		return createCornerShape(c, x, y, w, h, arc, side, side2);
	}

	/** Same as {@link #createRoundShape}. */
	public static Shape createRoundedFrame(JComponent c, int x, int y, int w, int h, int arc, int side, boolean open) {
		return createRoundShape(c, x, y, w, h, arc, side, open);
	}

	public static Shape createRectangle(Component c, int x, int y, int w, int h) {
		return new Rectangle(x, y, w, h);
	}

	/**
	 * @return a one pixel line, to be filled, that runs at height y from the
	 *         left edge of the component to x, curves up and runs on to the
	 *         right edge
	 */
	public static GeneralPath createSeparatorPath(Graphics g, Component c, int x, int y) {
		int r = SEPARATOR_CURVE;
		int top = y - r;
		GeneralPath p = new GeneralPath();
		p.moveTo(0, y);
		p.lineTo(x, y);
		p.curveTo(x + r, y, x + r, top, x + 2 * r, top);
		p.lineTo(c.getWidth(), top);
		p.lineTo(c.getWidth(), top + 1);
		p.lineTo(x + 2 * r, top + 1);
		p.curveTo(x + r, top + 1, x + r, y + 1, x, y + 1);
		p.lineTo(0, y + 1);
		p.closePath();
		return p;
	}

	private static float[] corners(int arc) {
		float r = arc / 2f;
		return new float[] { r, r, r, r };
	}

	// Side index of a compass direction (mirrored right to left), or -1.
	private static int sideIndex(JComponent c, int side) {
		int s;
		switch (side) {
		case SwingConstants.NORTH: s = 0; break;
		case SwingConstants.EAST: s = 1; break;
		case SwingConstants.SOUTH: s = 2; break;
		case SwingConstants.WEST: s = 3; break;
		default: return -1;
		}
		if ((s == 1 || s == 3) && c != null && !c.getComponentOrientation().isLeftToRight()) {
			s = 4 - s;
		}
		return s;
	}

	// Corners and sides run clockwise from the top left; side i joins corner i and i + 1.
	// Side squares its corners; when open, the path leaves that side out.
	private static Shape roundShape(JComponent c, float x, float y, float w, float h, float[] r, int side, int side2, boolean open) {
		int s = sideIndex(c, side);
		int s2 = sideIndex(c, side2);
		if (s >= 0) {
			r[s] = 0;
			r[(s + 1) % 4] = 0;
		}
		if (s2 >= 0) {
			r[s2] = 0;
			r[(s2 + 1) % 4] = 0;
		}
		float[] px = { x, x + w, x + w, x };
		float[] py = { y, y, y + h, y + h };
		float[] dx = { 1, 0, -1, 0 };
		float[] dy = { 0, 1, 0, -1 };
		for (int i = 0; i < 4; i++) {
			r[i] = Math.max(0, Math.min(r[i], Math.min(w, h) / 2));
		}
		boolean cut = open && s >= 0;
		int start = s < 0 ? 0 : (s + 1) % 4;
		GeneralPath p = new GeneralPath();
		p.moveTo(px[start] + dx[start] * r[start], py[start] + dy[start] * r[start]);
		for (int k = 1; k <= (cut ? 3 : 4); k++) {
			int i = (start + k) % 4;
			int j = (i + 3) % 4;
			float inX = px[i] - dx[j] * r[i], inY = py[i] - dy[j] * r[i];
			float outX = px[i] + dx[i] * r[i], outY = py[i] + dy[i] * r[i];
			p.lineTo(inX, inY);
			if (r[i] > 0) {
				float k2 = r[i] * KAPPA;
				p.curveTo(inX + dx[j] * k2, inY + dy[j] * k2, outX - dx[i] * k2, outY - dy[i] * k2, outX, outY);
			}
		}
		if (!cut) {
			p.closePath();
		}
		return p;
	}

	// Painting

	/** @return the colours spread evenly top to bottom over y..y+h */
	static Paint gradient(Color[] colors, int y, int h) {
		return gradient(colors, 0, y, 0, y + Math.max(h, 1));
	}

	/** @return the colours spread evenly from the first point to the second */
	static Paint gradient(Color[] colors, float x1, float y1, float x2, float y2) {
		if (colors.length == 1) {
			return colors[0];
		}
		float[] f = new float[colors.length];
		for (int i = 0; i < f.length; i++) {
			f[i] = (float) i / (f.length - 1);
		}
		return new LinearGradientPaint(x1, y1, x2, y2, f, colors);
	}

	/**
	 * Paints a soft shadow between the outer rectangle and the rectangle
	 * inset by insets: colors[0] is the outermost ring.
	 */
	public static void paintShadow(Graphics2D g, Color[] colors, Insets in, int x, int y, int w, int h, int arc) {
		Object hints = enableAntialiasing(g);
		int n = colors.length;
		for (int i = 0; i < n; i++) {
			Area ring = new Area(shadowRing(in, x, y, w, h, arc, (float) i / n));
			ring.subtract(new Area(shadowRing(in, x, y, w, h, arc, (float) (i + 1) / n)));
			g.setColor(colors[i]);
			g.fill(ring);
		}
		restoreAntialiasing(g, hints);
	}

	private static Shape shadowRing(Insets in, int x, int y, int w, int h, int arc, float f) {
		return new RoundRectangle2D.Float(x + in.left * f, y + in.top * f,
				w - (in.left + in.right) * f, h - (in.top + in.bottom) * f, arc, arc);
	}

	/** Same as {@link #paintShadow}. */
	public static void paintGradient(Graphics2D g, Color[] colors, Insets in, int x, int y, int w, int h, int arc) {
		paintShadow(g, colors, in, x, y, w, h, arc);
	}

	/**
	 * Draws rings inwards from the outer rounded rectangle: upper[i] on the
	 * top half and lower[i] on the bottom half of ring i.
	 */
	public static void paintGradient(Graphics2D g, Color[] upper, Color[] lower, int x, int y, int w, int h, int arc) {
		Shape clip = g.getClip();
		g.clipRect(x, y, w + 1, h / 2);
		drawRings(g, upper, x, y, w, h, arc);
		g.setClip(clip);
		g.clipRect(x, y + h / 2, w + 1, h - h / 2 + 1);
		drawRings(g, lower, x, y, w, h, arc);
		g.setClip(clip);
	}

	private static void drawRings(Graphics2D g, Color[] colors, int x, int y, int w, int h, int arc) {
		for (int i = 0; i < colors.length; i++) {
			g.setColor(colors[i]);
			g.drawRoundRect(x + i, y + i, w - 2 * i, h - 2 * i, arc - 2 * i, arc - 2 * i);
		}
	}

	/** Fills the shape with the component background. */
	public static void paintShape(JComponent c, Graphics2D g, Shape s) {
		g.setColor(c.getBackground());
		g.fill(s);
	}

	/** Draws the outline just outside the button body. */
	public static void paintButtonOutline(Graphics g, AbstractButton b, int x, int y, int w, int h) {
		Object hints = enableAntialiasing(g);
		int arc = FrameColors.getArcWidth(b) + 2;
		g.setColor(OUTLINE);
		((Graphics2D) g).draw(new RoundRectangle2D.Float(x + 2, y + 1, w - 5, h - 4, arc, arc));
		restoreAntialiasing(g, hints);
	}

	/** Fills the button body around its content area, which the UI paints. */
	public static void paintButtonBackground(Graphics g, AbstractButton b, Color fill) {
		Insets in = b.getInsets();
		Area rim = new Area(getButtonShape(b));
		rim.subtract(new Area(new Rectangle(in.left, in.top, b.getWidth() - in.left - in.right, b.getHeight() - in.top - in.bottom)));
		Object hints = enableAntialiasing(g);
		g.setColor(fill);
		((Graphics2D) g).fill(rim);
		restoreAntialiasing(g, hints);
	}

	/** Outlines the arrow buttons of a spinner and divides them. */
	public static void paintSpinnerFrame(Graphics2D g, JSpinner s, int x, int y, int w, int h, int arc) {
		Object hints = enableAntialiasing(g);
		g.setColor(OUTLINE);
		g.drawRoundRect(x, y, w - 1, h - 1, arc, arc);
		g.drawLine(x, y + h / 2, x + w - 1, y + h / 2);
		restoreAntialiasing(g, hints);
	}

	/** Draws the highlight line along the top of a window title. */
	public static void paintTitleLine(Graphics2D g, JRootPane rp, int x, int y, int w, int arc) {
		g.setColor(HIGHLIGHT);
		g.drawLine(x + arc / 2, y, x + w - arc / 2, y);
	}

	/** Draws a line w wide at y in the current colour. */
	public static void paintBottomLine(Graphics2D g, int x, int y, int w) {
		g.drawLine(x, y, x + w - 1, y);
	}

	/** Paints the drop-down arrow at the trailing end of the component. */
	public static void paintDropDown(Graphics2D g, JComponent c, int dx, int dy) {
		int cx = c.getWidth() - 15 + dx;
		int cy = c.getHeight() / 2 + dy;
		Object hints = enableAntialiasing(g);
		g.setColor(c.isEnabled() ? c.getForeground() : DISABLED);
		g.fillPolygon(new int[] { cx - 4, cx + 4, cx }, new int[] { cy - 2, cy - 2, cy + 3 }, 3);
		restoreAntialiasing(g, hints);
	}

	/** Veils a disabled component. */
	public static void paintOverlay(Graphics g, JComponent c) {
		if (!c.isEnabled()) {
			g.setColor(VEIL);
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
	}

	/** Clips the graphics to the size of the window. */
	public static void applyWindowBounds(Graphics g, Rectangle window) {
		g.clipRect(0, 0, window.width, window.height);
	}

	/** Sets a top to bottom gradient of the colours over the rectangle as the paint. */
	public static void setGradientPaint(Graphics2D g, Color[] colors, int x, int y, int w, int h) {
		g.setPaint(gradient(colors, y, h));
	}

	/** Paints a filter funnel dx pixels from the trailing edge, dy below the centre. */
	public static void paintFilterIcon(Graphics2D g, JComponent c, int dx, int dy) {
		int x = c.getWidth() + dx;
		int y = (c.getHeight() - 8) / 2 + dy;
		Object hints = enableAntialiasing(g);
		g.setColor(c.isEnabled() ? c.getForeground() : DISABLED);
		g.fillPolygon(new int[] { x, x + 8, x + 5, x + 5, x + 3, x + 3 }, new int[] { y, y, y + 4, y + 8, y + 7, y + 4 }, 6);
		restoreAntialiasing(g, hints);
	}

	/** Draws the one pixel frame of the component. */
	public static void paintFrame(Graphics g, JComponent c) {
		PaintUtils.paintFrame(c, g, 1);
	}

	/** Fills the focus highlight of a focused component. */
	public static void paintFocusHighlight(Graphics g, JComponent c, int x, int y, int w, int h) {
		if (c.isFocusOwner()) {
			fillRoundedGradient(g, c, x, y, w, h, new Color[] { FOCUS });
		}
	}

	/** Fills a rounded rectangle with a top to bottom gradient of the colours. */
	public static void fillRoundedGradient(Graphics g, JComponent c, int x, int y, int w, int h, Color[] colors) {
		Graphics2D g2 = (Graphics2D) g;
		Paint old = g2.getPaint();
		Object hints = enableAntialiasing(g);
		g2.setPaint(gradient(colors, y, h));
		g2.fill(new RoundRectangle2D.Float(x, y, w - 1, h - 1, BUTTON_ARC, BUTTON_ARC));
		restoreAntialiasing(g, hints);
		g2.setPaint(old);
	}

	/** Draws a rectangle in the colour. */
	public static void drawRect(Graphics g, Color color, int x, int y, int w, int h) {
		g.setColor(color);
		g.drawRect(x, y, w, h);
	}

	/** Draws a 3D rectangle: top and left in one colour, bottom and right in the other. */
	public static void draw3DRect(Graphics g, Color topLeft, Color bottomRight, int x, int y, int w, int h) {
		g.setColor(topLeft);
		g.drawLine(x, y, x + w - 1, y);
		g.drawLine(x, y, x, y + h - 1);
		g.setColor(bottomRight);
		g.drawLine(x + w, y, x + w, y + h);
		g.drawLine(x, y + h, x + w, y + h);
	}

	/** Paints the corners outside a rounded rectangle in the colour. */
	public static void fillOuterCorners(Graphics g, Color color, int x, int y, int w, int h) {
		Area corners = new Area(new Rectangle(x, y, w, h));
		corners.subtract(new Area(new RoundRectangle2D.Float(x, y, w, h, ARC, ARC)));
		g.setColor(color);
		((Graphics2D) g).fill(corners);
	}

	/** Draws a one pixel frame around the rectangle, leaving its corners out. */
	public static void drawFrameWithoutCorners(Graphics g, int x, int y, int w, int h) {
		g.drawLine(x, y - 1, x + w - 1, y - 1);
		g.drawLine(x, y + h, x + w - 1, y + h);
		g.drawLine(x - 1, y, x - 1, y + h - 1);
		g.drawLine(x + w, y, x + w, y + h - 1);
	}

	/** Draws the text underlining the character at index, over its shadow when one is given. */
	public static void drawString(Graphics g, String text, int index, int x, int y, Color fg, Color shadow, int offset) {
		if (shadow != null) {
			g.setColor(shadow);
			BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, x, y + offset);
		}
		g.setColor(fg);
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, x, y);
	}

	/**
	 * Draws the text in the current colour and underlines the mnemonic: the
	 * character at index when it is the mnemonic, else its first occurrence.
	 * A mnemonic of 0 underlines nothing.
	 *
	 * @return true when a character was underlined
	 */
	public static boolean drawString(Graphics g, String text, int mnemonic, int x, int y, int index) {
		char m = Character.toUpperCase((char) mnemonic);
		if (mnemonic == 0 || index < 0 || index >= text.length() || Character.toUpperCase(text.charAt(index)) != m) {
			index = -1;
			for (int i = 0; mnemonic != 0 && index < 0 && i < text.length(); i++) {
				if (Character.toUpperCase(text.charAt(i)) == m) {
					index = i;
				}
			}
		}
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, index, x, y);
		return index >= 0;
	}

	/** Like {@link #drawString(Graphics, String, int, int, int, int)}, in the label foreground. */
	public static boolean drawText(JLabel l, Graphics g, String text, int x, int y, int mnemonic, int index) {
		g.setColor(l.getForeground());
		return drawString(g, text, mnemonic, x, y, index);
	}

	/**
	 * Draws the text in the current colour over a match highlight from start
	 * to end, underlining the character at index.
	 *
	 * @return true when a character was underlined
	 */
	public static boolean drawHighlightedText(Graphics g, String text, int x, int y, int index, int start, int end) {
		FontMetrics fm = g.getFontMetrics();
		Color fg = g.getColor();
		g.setColor(MATCH);
		g.fillRect(x + fm.stringWidth(text.substring(0, start)), y - fm.getAscent(),
				fm.stringWidth(text.substring(start, end)), fm.getHeight());
		g.setColor(fg);
		boolean underline = index >= 0 && index < text.length();
		BasicGraphicsUtils.drawStringUnderlineCharAt(g, text, underline ? index : -1, x, y);
		return underline;
	}

	/** @return the lines of the text */
	public static String[] splitLines(String text) {
		return text.split("\r\n|\r|\n", -1);
	}

	/**
	 * Shortens the text with "..." to fit the width: the dots go at the start
	 * for LEFT or LEADING, in the middle for CENTER, else at the end.
	 */
	public static String clipText(String text, FontMetrics fm, int width, int position) {
		int len = text.length();
		for (int n = len - 1; n > 0; n--) {
			String s;
			if (position == SwingConstants.LEFT || position == SwingConstants.LEADING) {
				s = DOTS + text.substring(len - n);
			} else if (position == SwingConstants.CENTER) {
				s = text.substring(0, (n + 1) / 2) + DOTS + text.substring(len - n / 2);
			} else {
				s = text.substring(0, n) + DOTS;
			}
			if (fm.stringWidth(s) <= width) {
				return s;
			}
		}
		return DOTS;
	}

	/** @return the widest line of the text */
	private static String widestLine(FontMetrics fm, String text) {
		String widest = "";
		for (String line : splitLines(text)) {
			if (fm.stringWidth(line) > fm.stringWidth(widest)) {
				widest = line;
			}
		}
		return widest;
	}

	/**
	 * Lays out like SwingUtilities.layoutCompoundLabel, for a text block
	 * textHeight high; a shadow adds a pixel to the text size.
	 *
	 * @return the text, clipped to the view
	 */
	public static String layoutCompoundLabel(JLabel l, FontMetrics fm, String text, Icon icon, int vAlign, int hAlign,
			int vTextPos, int hTextPos, Rectangle viewR, Rectangle iconR, Rectangle textR, int gap, int textHeight, boolean shadow) {
		String s = SwingUtilities.layoutCompoundLabel(l, fm, text, icon, vAlign, hAlign, vTextPos, hTextPos, viewR, iconR, textR, gap);
		if (textR.height > 0) {
			int extra = textHeight - textR.height + (shadow ? 1 : 0);
			int dy = vAlign == SwingConstants.CENTER ? extra / 2 : vAlign == SwingConstants.BOTTOM ? extra : 0;
			textR.height += extra;
			textR.width += shadow ? 1 : 0;
			textR.y -= dy;
			iconR.y -= dy;
		}
		return s;
	}

	/** Lays out the icon and the lines of the label inside its insets; viewR gets the inner area. */
	public static String layoutLabel(JLabel l, FontMetrics fm, Rectangle viewR, Rectangle iconR, Rectangle textR, boolean shadow) {
		Insets in = l.getInsets();
		viewR.setBounds(in.left, in.top, l.getWidth() - in.left - in.right, l.getHeight() - in.top - in.bottom);
		String text = l.getText();
		int lines = text == null ? 1 : splitLines(text).length;
		return layoutCompoundLabel(l, fm, text == null ? null : widestLine(fm, text), l.isEnabled() ? l.getIcon() : l.getDisabledIcon(),
				l.getVerticalAlignment(), l.getHorizontalAlignment(), l.getVerticalTextPosition(), l.getHorizontalTextPosition(),
				viewR, iconR, textR, l.getIconTextGap(), fm.getHeight() * lines, shadow);
	}

	/**
	 * Draws a separator line from the end of the text and icon to the
	 * trailing edge of the bounds, at half their height.
	 */
	public static void paintDecoration(Graphics g, JComponent c, String text, Icon icon, int hTextPos, Rectangle bounds, Rectangle iconR, int gap) {
		int tw = text == null ? 0 : g.getFontMetrics().stringWidth(widestLine(g.getFontMetrics(), text));
		int iw = icon == null ? 0 : iconR.width;
		int w = hTextPos == SwingConstants.CENTER ? Math.max(tw, iw) : tw + iw + (tw > 0 && iw > 0 ? gap : 0);
		int y = bounds.y + bounds.height / 2;
		g.setColor(FrameColors.getSeparatorColor());
		if (c.getComponentOrientation().isLeftToRight()) {
			g.drawLine(bounds.x + w + gap, y, bounds.x + bounds.width - 1, y);
		} else {
			g.drawLine(bounds.x, y, bounds.x + bounds.width - 1 - w - gap, y);
		}
	}

	/** Paints the BackgroundPainter background of an opaque component. */
	public static void paintBackground(Graphics g, JComponent c) {
		if (c.isOpaque() && c.getBackground() instanceof BackgroundPainter) {
			BackgroundPainter p = (BackgroundPainter) c.getBackground();
			p.prepare(g, c);
			p.paint(g, c, c.getWidth(), c.getHeight());
		}
	}

	/** Draws the text, when there is one, centred at the top of the empty tree. */
	public static void paintEmptyText(Graphics g, JTree tree, String text) {
		if (text == null || text.length() == 0) {
			return;
		}
		g.setFont(tree.getFont());
		FontMetrics fm = g.getFontMetrics();
		g.setColor(FrameColors.disabledForeground);
		g.drawString(text, (tree.getWidth() - fm.stringWidth(text)) / 2, tree.getInsets().top + fm.getAscent() + 4);
	}

	/** Veils the hovered row and outlines the content of its renderer. */
	public static void paintHoverBackground(Graphics g, Component renderer, int x, int y, int w, int h, Rectangle content) {
		Object hints = enableAntialiasing(g);
		g.setColor(withAlpha(FrameColors.getHoverColor(), 90));
		g.fillRoundRect(x, y, w, h, ARC, ARC);
		g.setColor(FrameColors.getRolloverBorderColor());
		g.drawRoundRect(content.x, content.y, content.width, content.height, ARC, ARC);
		restoreAntialiasing(g, hints);
	}

	/**
	 * Draws a rounded outline in the current colour; a clip rectangle, when
	 * given, limits it.
	 */
	public static void paintOutline(Graphics g, Component c, int x, int y, int w, int h, Rectangle clip) {
		Graphics2D g2 = (Graphics2D) g;
		Shape oldClip = g2.getClip();
		if (clip != null) {
			g2.clip(clip);
		}
		Object hints = enableAntialiasing(g);
		g2.draw(createShape(c, x, y, w, h));
		restoreAntialiasing(g, hints);
		g2.setClip(oldClip);
	}

	/**
	 * Adds a highlight of the characters from start to end to the
	 * LabelHighlighter of the label, kept as its client property under the
	 * LabelHighlighter class.
	 */
	public static void highlight(JLabel l, int start, int end, Color color) {
		LabelHighlighter h = (LabelHighlighter) l.getClientProperty(LabelHighlighter.class);
		if (h == null) {
			h = new LabelHighlighter();
			l.putClientProperty(LabelHighlighter.class, h);
		}
		h.addHighlight(start, end, color);
		l.repaint();
	}

	/** Same as {@link #highlight}. */
	public static void highlightRange(JLabel l, int start, int end, Color color) {
		highlight(l, start, end, color);
	}

	/** Highlights every occurrence of the text in the label, ignoring case. */
	public static void setHighlightText(JLabel l, String text) {
		String s = l.getText();
		if (s == null || text.length() == 0) {
			return;
		}
		s = s.toLowerCase();
		String t = text.toLowerCase();
		for (int i = s.indexOf(t); i >= 0; i = s.indexOf(t, i + t.length())) {
			highlight(l, i, i + t.length(), HighlightColors.getMatchColor());
		}
	}

	/** Same as {@link #highlight}. */
	public static void drawHighlight(JLabel l, int start, int end, Color color) {
		highlight(l, start, end, color);
	}

	/** Removes the highlights {@link #highlight} added to the label. */
	public static void clearHighlight(JLabel l) {
		LabelHighlighter h = (LabelHighlighter) l.getClientProperty(LabelHighlighter.class);
		if (h != null) {
			h.removeHighlights();
		}
	}

	/**
	 * Paints the marker of an editable cell, a triangle pointing down, size
	 * wide and centred on y, that ends size pixels before x.
	 */
	public static void paintEditTriangle(Graphics g, JComponent c, int x, int y, int size) {
		int right = x - size;
		int half = size / 2;
		Object hints = enableAntialiasing(g);
		g.setColor(c.getForeground());
		g.fillPolygon(new int[] { right - size, right, right - half }, new int[] { y - half / 2, y - half / 2, y + half / 2 }, 3);
		restoreAntialiasing(g, hints);
	}

	/** Fills the rectangle of the table with the background of its viewport's view. */
	public static void paintViewportBackground(Graphics g, JTable table, Rectangle r) {
		PaintUtils.paintViewportBackground((JViewport) table.getParent(), g, r, 0);
	}

	/**
	 * @return a w by h rectangle centred in the bounds, set into result or,
	 *         when it is null, a new one
	 */
	public static Rectangle centerRectangle(Rectangle bounds, int w, int h, Rectangle result) {
		Rectangle r = result != null ? result : new Rectangle();
		r.setBounds(bounds.x + (bounds.width - w) / 2, bounds.y + (bounds.height - h) / 2, w, h);
		return r;
	}

	/** Draws a dashed rectangle in the focus colour. */
	public static void drawFocusRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(FrameColors.focusFrameColor);
		BasicGraphicsUtils.drawDashedRect(g, x, y, w, h);
	}

	/** Draws {@link #drawFocusRect} around the rectangle. */
	public static void drawFocusBorder(Graphics2D g, Rectangle r) {
		drawFocusRect(g, r.x, r.y, r.width, r.height);
	}

	/** Empties the rectangle. */
	public static void reset(Rectangle r) {
		r.setBounds(0, 0, 0, 0);
	}

	/** Continues the vertical grid lines of the table into the shape, in scroll pane coordinates. */
	public static void paintTable(Graphics2D g, JTable t, Shape s) {
		if (!t.getShowVerticalLines()) {
			return;
		}
		Shape clip = g.getClip();
		g.clip(s);
		g.setColor(t.getGridColor());
		Rectangle r = s.getBounds();
		int x0 = SwingUtilities.convertPoint(t, 0, 0, SwingUtilities.getAncestorOfClass(JScrollPane.class, t)).x;
		for (int i = 0; i < t.getColumnCount(); i++) {
			Rectangle cell = t.getCellRect(0, i, true);
			int x = x0 + cell.x + cell.width - 1;
			g.drawLine(x, r.y, x, r.y + r.height);
		}
		g.setClip(clip);
	}

	/** @return the colour, paint, stroke, composite, hints, font and clip of the graphics, for restoreState */
	public static Object saveState(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		return new Object[] { g2.getColor(), g2.getPaint(), g2.getStroke(), g2.getComposite(), g2.getRenderingHints(), g2.getFont(), g2.getClip() };
	}

	public static void restoreState(Graphics g, Object state) {
		Object[] s = (Object[]) state;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor((Color) s[0]);
		g2.setPaint((Paint) s[1]);
		g2.setStroke((Stroke) s[2]);
		g2.setComposite((Composite) s[3]);
		g2.setRenderingHints((Map<?, ?>) s[4]);
		g2.setFont((Font) s[5]);
		g2.setClip((Shape) s[6]);
	}

	// Text components

	/** Gives the text component the theme selection colours and margin unless the application set them. */
	public static void installTheme(JTextComponent c) {
		if (c.getSelectionColor() == null || c.getSelectionColor() instanceof UIResource) {
			c.setSelectionColor(FrameColors.getSelectionBackground());
		}
		if (c.getSelectedTextColor() == null || c.getSelectedTextColor() instanceof UIResource) {
			c.setSelectedTextColor(FrameColors.selectionForeground);
		}
		if (c.getMargin() == null || c.getMargin() instanceof UIResource) {
			c.setMargin(new InsetsUIResource(2, 3, 2, 3));
		}
	}

	/** Binds cut, copy, paste and select all to the menu shortcut key of the platform (ctrl when headless). */
	public static void installActions(JTextComponent c) {
		InputMap map = new InputMapUIResource();
		map.setParent(SwingUtilities.getUIInputMap(c, JComponent.WHEN_FOCUSED));
		int mask = GraphicsEnvironment.isHeadless() ? InputEvent.CTRL_DOWN_MASK : Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, mask), DefaultEditorKit.cutAction);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, mask), DefaultEditorKit.copyAction);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, mask), DefaultEditorKit.pasteAction);
		map.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, mask), DefaultEditorKit.selectAllAction);
		SwingUtilities.replaceUIInputMap(c, JComponent.WHEN_FOCUSED, map);
	}

	/** Same as {@link #installActions}. */
	public static void registerKeyboardActions(JTextComponent c) {
		installActions(c);
	}

	/** Same as {@link #paintOverlay}. */
	public static void paintTextOverlay(Graphics g, JTextComponent c) {
		paintOverlay(g, c);
	}

	/** Fills the rounded body of the field: its background, or the disabled colour when it cannot be edited. */
	public static void paintTextBackground(Graphics g, JTextComponent c) {
		Object hints = enableAntialiasing(g);
		g.setColor(c.isEnabled() && c.isEditable() ? c.getBackground() : FrameColors.getDisabledColor());
		((Graphics2D) g).fill(createBorderShape(c, 0, 0));
		restoreAntialiasing(g, hints);
	}

	// Buttons

	/** Gives the button the look and feel's margin unless the user set one. */
	public static void prepareButton(AbstractButton b) {
		if (b.getMargin() == null || b.getMargin() instanceof UIResource) {
			b.setMargin(new InsetsUIResource(4, 5, 3, 5));
		}
	}

	/** Fills in the font and foreground under the prefix when the button has none. */
	public static void installPrefixDefaults(AbstractButton b, String prefix) {
		if (b.getFont() == null) {
			b.setFont(UIManager.getFont(prefix + "font"));
		}
		if (b.getForeground() == null) {
			b.setForeground(UIManager.getColor(prefix + "foreground"));
		}
	}

	/** Same as {@link #installPrefixDefaults}. */
	public static void installProperties(AbstractButton b, String prefix) {
		installPrefixDefaults(b, prefix);
	}

	/** Makes the button paint only its icon. */
	public static void configureButton(AbstractButton b) {
		b.setContentAreaFilled(false);
		b.setBorderPainted(false);
		b.setFocusPainted(false);
		b.setRolloverEnabled(true);
	}

	/** @return true when the button and its parent are enabled */
	public static boolean isButtonEnabled(AbstractButton b) {
		return b.isEnabled() && (b.getParent() == null || b.getParent().isEnabled());
	}

	public static Dimension getPreferredSize(AbstractButton b, int gap) {
		return BasicGraphicsUtils.getPreferredButtonSize(b, gap);
	}

	/** Like {@link #getPreferredSize}; when square, both sides take the larger one. */
	public static Dimension computePreferredSize(AbstractButton b, int gap, boolean square) {
		Dimension d = getPreferredSize(b, gap);
		if (square) {
			d.width = d.height = Math.max(d.width, d.height);
		}
		return d;
	}

	/** @return true when a disabled component fills its background */
	public static boolean hasDisabledBackground(JComponent c) {
		return c instanceof AbstractButton ? ((AbstractButton) c).isContentAreaFilled() : c.isOpaque();
	}

	/** Same as {@link #hasDisabledBackground}. */
	public static boolean usesDisabledBackground(JTable table) {
		return hasDisabledBackground(table);
	}

	/** @return true for a selected button or the default button */
	public static boolean isSelectedButton(AbstractButton b) {
		return b.isSelected() || (b instanceof JButton && ((JButton) b).isDefaultButton());
	}

	// Tests

	/** @return true when the component is tall enough for the large style */
	public static boolean isBigContext(JComponent c) {
		return c.getHeight() > BIG_HEIGHT;
	}

	public static boolean isComboBoxEditor(Component c) {
		return c.getParent() instanceof JComboBox;
	}

	/** @return true when the window is active but another window it owns has the focus */
	public static boolean isDimmed(JRootPane rp) {
		Window w = SwingUtilities.getWindowAncestor(rp);
		return w != null && !w.isFocused();
	}

	/** @return true when the frame is maximized */
	public static boolean isForcedMode(JRootPane rp) {
		Window w = SwingUtilities.getWindowAncestor(rp);
		return w instanceof Frame && (((Frame) w).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
	}

	/** @return true for a button that opens a popup: a combo box arrow or a popup menu button */
	public static boolean isPopupArrowButton(AbstractButton b) {
		return b.getParent() instanceof JComboBox || b instanceof PopupMenuButton;
	}

	public static boolean isEmptyIcon(Icon icon) {
		return icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0;
	}

	public static boolean isArrowOnLeft(JComboBox cb) {
		return OrientationUtils.isRightToLeft(cb);
	}

	/** @return true while the popup of the combo box is open */
	public static boolean isHighlighted(JComboBox cb) {
		return cb.isPopupVisible();
	}

	/** @return true for the "mini" size variant of Swing */
	public static boolean isMini(JComboBox cb) {
		return "mini".equals(cb.getClientProperty("JComponent.sizeVariant"));
	}

	/** @return true for a mouse event with the menu shortcut key down */
	public static boolean isShortcutToggleEvent(MouseEvent e) {
		return (e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0;
	}

	/** @return Boolean.TRUE when the scroll bar is shown */
	public static Object getComponentState(JScrollBar sb) {
		return Boolean.valueOf(isVisible(sb));
	}

	public static void setInteractiveCursor(Component c) {
		c.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public static void resetCursor(Component c) {
		c.setCursor(null);
	}

	/** Shows the text cursor over the table, as over an editable cell. */
	public static void showEditCursor(JTable table) {
		table.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
	}

	/** Same as {@link #resetCursor}. */
	public static void hideEditCursor(JTable table) {
		resetCursor(table);
	}

	public static boolean isVisible(Component c) {
		return c != null && c.isVisible();
	}

	/** @return true for a visible component that takes up space */
	public static boolean isDisplayed(Component c) {
		return isVisible(c) && c.getWidth() > 0 && c.getHeight() > 0;
	}

	/** @return true when the component or one inside it has the focus */
	public static boolean isFocused(JComponent c) {
		Component f = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return f != null && SwingUtilities.isDescendingFrom(f, c);
	}

	/** @return true while the desktop is in high contrast mode */
	public static boolean useSystemColors(JTableHeader h) {
		return Boolean.TRUE.equals(Toolkit.getDefaultToolkit().getDesktopProperty("win.highContrast.on"));
	}

	/** @return the background of the table in the scroll pane */
	public static Color getTableColor(JScrollPane sp) {
		return sp.getViewport().getView().getBackground();
	}

	/** @return the grid colour of the table in the scroll pane */
	public static Color getTableBorderColor(JScrollPane sp) {
		return ((JTable) sp.getViewport().getView()).getGridColor();
	}

	public static Color getFrameColor(JScrollPane sp) {
		return sp.isEnabled() ? FrameColors.getBorderColor() : FrameColors.getDisabledDividerColor();
	}

	/** @return true when the component is too narrow for its trailing decorations */
	public static boolean hidesDecorations(JComponent c) {
		return c.getWidth() < MIN_DECORATED_WIDTH;
	}

	private GraphicsUtil() {
	}
}
