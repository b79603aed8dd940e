package com.nokia.widgets.icons;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.plaf.UIResource;

import com.nokia.widgets.util.ImageUtil;

/**
 * Small glyphs drawn in code on a 16-unit grid: filter funnel, clear cross,
 * magnifier, calendar, menu bars, a mark dot and a pencil. Without a colour
 * of its own the glyph takes the component's foreground.
 */
public class FilterIcon implements Icon {

	static final int FILTER = 0;
	static final int CLEAR = 1;
	static final int SEARCH = 2;
	static final int DATE = 3;
	static final int MENU = 4;
	static final int MARK = 5;
	static final int EDIT = 6;
	static final int BUSY = 7;
	static final int PORTRAIT = 8;
	static final int LANDSCAPE = 9;
	static final int ERROR = 10;
	static final int VALID = 11;

	static final Color GLYPH = new Color(0x60, 0x60, 0x60);
	private static final Color SELECTED = new Color(0x1A, 0x5F, 0xB4);
	private static final Color DISABLED = new Color(0xA0, 0xA0, 0xA0);
	private static final Color ERROR_RED = new Color(0xD0, 0x30, 0x30);
	private static final Color VALID_GREEN = new Color(0x2E, 0x9E, 0x3E);

	private static final Icon HEADER = new FilterIcon(FILTER, 12, null);
	private static final ImageIcon BUTTON = toImageIcon(new FilterIcon(FILTER, 16, GLYPH));

	private final int type;
	private final int size;
	private final Color color;

	FilterIcon(int type, int size, Color color) {
		this.type = type;
		this.size = size;
		this.color = color;
	}

	/** Filter icon for table headers. */
	public static Icon create() {
		return new FilterIcon(FILTER, 12, null);
	}

	/** Filter icon of an active filter, in the selection colour. */
	public static Icon createSelected() {
		return new Selected();
	}

	/** The shared filter mark of filtered table columns. */
	public static Icon get() {
		return HEADER;
	}

	/** Filter button image of combo boxes. */
	public static ImageIcon getButtonIcon() {
		return BUTTON;
	}

	/** The image as shown on the component: greyed when the component is disabled. */
	public static ImageIcon createIcon(JComponent c, ImageIcon icon) {
		return c.isEnabled() ? icon : new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
	}

	/** Small busy mark: an open ring. */
	public static Icon createIcon() {
		return new FilterIcon(BUSY, 12, null);
	}

	/** Upright sheet of paper with lines of text. */
	public static Icon portraitIcon() {
		return new FilterIcon(PORTRAIT, 24, null);
	}

	/** Sheet of paper on its side with lines of text. */
	public static Icon landscapeIcon() {
		return new FilterIcon(LANDSCAPE, 24, null);
	}

	/** Mark of a cell with an invalid value: a white bar in a red disc. */
	public static Icon createErrorIcon() {
		return new FilterIcon(ERROR, 12, ERROR_RED);
	}

	/** Mark of a cell with a valid value: a green tick. */
	public static Icon createValidIcon() {
		return new FilterIcon(VALID, 12, VALID_GREEN);
	}

	public static Icon getFilterIcon() {
		return new FilterIcon(FILTER, 16, null);
	}

	public static Icon getClearIcon() {
		return new FilterIcon(CLEAR, 16, null);
	}

	public static Icon getSearchIcon() {
		return new FilterIcon(SEARCH, 16, null);
	}

	public static Icon getDateIcon() {
		return new FilterIcon(DATE, 16, null);
	}

	public static Icon getMenuIcon() {
		return new FilterIcon(MENU, 16, null);
	}

	/** Type of the mark painted beside a changed component. */
	public static int markType() {
		return MARK;
	}

	/** The glyph of the given type in the colour of the component. */
	public static Icon getIcon(JComponent c, int type) {
		return new FilterIcon(type, type == MARK ? 6 : 16, c.isEnabled() ? c.getForeground() : DISABLED);
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(color != null ? color : c == null ? Color.DARK_GRAY : c.isEnabled() ? c.getForeground() : DISABLED);
		g2.translate(x, y);
		g2.scale(size / 16.0, size / 16.0);
		g2.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		GeneralPath p = new GeneralPath();
		switch (type) {
		case FILTER:
			p.moveTo(2, 3);
			p.lineTo(14, 3);
			p.lineTo(9.5f, 8.5f);
			p.lineTo(9.5f, 13);
			p.lineTo(6.5f, 14.5f);
			p.lineTo(6.5f, 8.5f);
			p.closePath();
			g2.fill(p);
			break;
		case CLEAR:
			g2.draw(new Line2D.Float(4, 4, 12, 12));
			g2.draw(new Line2D.Float(12, 4, 4, 12));
			break;
		case SEARCH:
			g2.draw(new Ellipse2D.Float(2.5f, 2.5f, 8, 8));
			g2.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(new Line2D.Float(10, 10, 13.5f, 13.5f));
			break;
		case DATE:
			g2.draw(new Rectangle2D.Float(2.5f, 3.5f, 11, 10));
			g2.fill(new Rectangle2D.Float(2.5f, 3.5f, 11, 3));
			g2.draw(new Line2D.Float(5, 2, 5, 4));
			g2.draw(new Line2D.Float(11, 2, 11, 4));
			g2.fill(new Rectangle2D.Float(5, 9, 2, 2));
			g2.fill(new Rectangle2D.Float(9, 9, 2, 2));
			break;
		case MENU:
			for (int i = 0; i < 3; i++) {
				g2.draw(new Line2D.Float(3, 4 + 4 * i, 13, 4 + 4 * i));
			}
			break;
		case MARK:
			g2.fill(new Ellipse2D.Float(2, 2, 12, 12));
			break;
		case BUSY:
			g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g2.draw(new Arc2D.Float(3, 3, 10, 10, 90, 270, Arc2D.OPEN));
			break;
		case ERROR:
			g2.fill(new Ellipse2D.Float(1, 1, 14, 14));
			g2.setColor(Color.WHITE);
			g2.setStroke(new BasicStroke(2.5f));
			g2.draw(new Line2D.Float(4.5f, 8, 11.5f, 8));
			break;
		case VALID:
			g2.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			p.moveTo(3, 8.5f);
			p.lineTo(6.5f, 12);
			p.lineTo(13, 4);
			g2.draw(p);
			break;
		case PORTRAIT:
		case LANDSCAPE:
			g2.setStroke(new BasicStroke(1f));
			int w = type == PORTRAIT ? 9 : 13;
			int h = type == PORTRAIT ? 13 : 9;
			float left = 8 - w / 2f;
			float top = 8 - h / 2f;
			g2.draw(new Rectangle2D.Float(left, top, w, h));
			for (float ly = top + 3; ly < top + h - 1; ly += 2) {
				g2.draw(new Line2D.Float(left + 2, ly, left + w - 2, ly));
			}
			break;
		default:
			g2.setStroke(new BasicStroke(3f));
			g2.draw(new Line2D.Float(5, 11, 13, 3));
			p.moveTo(2, 14);
			p.lineTo(3, 10);
			p.lineTo(6, 13);
			p.closePath();
			g2.fill(p);
			break;
		}
		g2.dispose();
	}

	static ImageIcon toImageIcon(Icon icon) {
		return new ImageIcon(ImageUtil.toImage(null, icon));
	}

	/** Status of a pending step: a grey ring. */
	public static ImageIcon getPendingIcon() {
		return statusIcon(0);
	}

	/** Status of a running step: a white arrow in a blue disc. */
	public static ImageIcon getActiveIcon() {
		return statusIcon(1);
	}

	/** Status of a done step: a white tick in a green disc. */
	public static ImageIcon getCompletedIcon() {
		return statusIcon(2);
	}

	/** Status of a stopped step: a white square in a grey disc. */
	public static ImageIcon getStoppedIcon() {
		return statusIcon(3);
	}

	/** Status of a step with a warning: a white mark in an amber triangle. */
	public static ImageIcon getWarningIcon() {
		return statusIcon(4);
	}

	/** Status of a failed step: a white cross in a red disc. */
	public static ImageIcon getFailedIcon() {
		return statusIcon(5);
	}

	private static ImageIcon statusIcon(int kind) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		GeneralPath p = new GeneralPath();
		if (kind == 0) {
			g.setColor(DISABLED);
			g.draw(new Ellipse2D.Float(2, 2, 12, 12));
		} else if (kind == 4) {
			p.moveTo(8, 1);
			p.lineTo(15, 14.5f);
			p.lineTo(1, 14.5f);
			p.closePath();
			g.setColor(new Color(0xE8, 0xA0, 0x20));
			g.fill(p);
			g.setColor(Color.WHITE);
			g.draw(new Line2D.Float(8, 6, 8, 9.5f));
			g.fill(new Ellipse2D.Float(7, 11, 2, 2));
		} else {
			g.setColor(kind == 1 ? SELECTED : kind == 2 ? VALID_GREEN : kind == 3 ? GLYPH : ERROR_RED);
			g.fill(new Ellipse2D.Float(1, 1, 14, 14));
			g.setColor(Color.WHITE);
			if (kind == 1) {
				p.moveTo(6, 4.5f);
				p.lineTo(11.5f, 8);
				p.lineTo(6, 11.5f);
				p.closePath();
				g.fill(p);
			} else if (kind == 2) {
				p.moveTo(4.5f, 8.5f);
				p.lineTo(7, 11);
				p.lineTo(11.5f, 5.5f);
				g.draw(p);
			} else if (kind == 3) {
				g.fill(new Rectangle2D.Float(5, 5, 6, 6));
			} else {
				g.draw(new Line2D.Float(5.5f, 5.5f, 10.5f, 10.5f));
				g.draw(new Line2D.Float(10.5f, 5.5f, 5.5f, 10.5f));
			}
		}
		g.dispose();
		return new ImageIcon(image);
	}

	/** Selected filter icon; a UIResource so refreshed defaults leave it in place. */
	private static class Selected extends FilterIcon implements UIResource {

		Selected() {
			super(FILTER, 12, SELECTED);
		}
	}
}
