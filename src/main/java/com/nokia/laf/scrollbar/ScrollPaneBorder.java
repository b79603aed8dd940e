/*
 * Paints and sizes the border of a JScrollPane for this look and feel, choosing insets and edge
 * shapes by the kind of view the viewport holds: lists, trees, text, tables or anything else.
 * paintBorder widens the frame to take in active scroll bars, fills the top and bottom edge bands
 * through paintPlainBackground, and then draws the outline through paintFrame. paintFrame picks a
 * popup, table or clipped frame and adds the tab join when the parent is a JTabbedPane. Several
 * branches end early only when DebugFlags.level is 0; at any other level, later branches also run
 * and overwrite or add to the earlier result.
 */
package com.nokia.laf.scrollbar;

import com.nokia.laf.FrameColors;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.LabelTypes;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.UIResource;
import javax.swing.text.JTextComponent;

/**
 * The default border for JScrollPane.
 */
public class ScrollPaneBorder extends AbstractBorder implements UIResource {

	/**
	 * Thirteen keys, set once by the static initializer. They are used as client-property keys (0,
	 * 3, 4, 5, 8, 9, 12), UIManager keys (1, 6, 7, 11) and frame style names for
	 * PaintUtils.paintFrame (2, 10).
	 */
	private static final String MEMBERS[];

	public ScrollPaneBorder() {
	}

	/**
	 * Counts a scroll bar, or a column-header view, as active only when it is visible and its
	 * MEMBERS[9] client property is exactly Boolean.TRUE; a missing or FALSE value gives false.
	 */
	private static boolean isScrollBarActive(JComponent scrollbar) {
		if (!GraphicsUtil.isVisible(scrollbar)) {
			return false;
		}
		if (!Boolean.TRUE.equals(scrollbar.getClientProperty(MEMBERS[9]))) {
			return false;
		}
		return true;
	}

	@Override
	public Insets getBorderInsets(Component c, Insets insets) {
		int i = DebugFlags.level;
		JScrollPane jscrollpane = (JScrollPane) c;
		if (jscrollpane == null) {
			return insets;
		}
		Component component = jscrollpane.getViewport().getView();
		// Since && binds tighter than ||, this matches a JPanel view with a TitledBorder, or any
		// view whose scroll pane sits in a JSplitPane. Example: a JTable in a split pane gets left
		// and right insets of 1 and top and bottom insets of 0.
		if ((component instanceof JPanel) && (((JPanel) component).getBorder() instanceof TitledBorder) || (jscrollpane.getParent() instanceof JSplitPane)) {
			insets.left = (component instanceof JTable) ? 1 : 0;
			insets.right = insets.left;
			insets.top = 0;
			insets.bottom = 0;
			return insets;
		}
		// Runs once as a breakable block. A framed table gets a top of 1 when its header is
		// visible and 5 otherwise; an unframed table gets all zeros; any other view gets 5, 5, 1,
		// 1. When level is not 0, tables fall through to that last case.
		do {
			if (component instanceof JTable) {
				JTable jtable = (JTable) component;
				if (OrientationUtils.hasFrame((JComponent) component)) {
					insets.top = GraphicsUtil.isVisible(jtable.getTableHeader()) ? 1 : 5;
					insets.bottom = 5;
					insets.left = 1;
					insets.right = 1;
					if (i == 0) {
						break;
					}
				}
				insets.top = 0;
				insets.bottom = 0;
				insets.left = 0;
				insets.right = 0;
				if (i == 0) {
					break;
				}
			}
			insets.top = 5;
			insets.bottom = 5;
			insets.left = 1;
			insets.right = 1;
		} while (false);
		boolean columnHeaderActive = false;
		if (jscrollpane.getColumnHeader() != null && ScrollPaneBorder.isScrollBarActive((JComponent) jscrollpane.getColumnHeader().getView())) {
			columnHeaderActive = true;
		}
		// An active column header sits flush against the top edge, so the top inset is dropped to
		// 0 whatever the view type set earlier.
		if (columnHeaderActive) {
			insets.top = 0;
		}
		return insets;
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// A new Insets is made for each call, so callers never share the returned object.
		return getBorderInsets(c, new Insets(0, 0, 0, 0));
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		int i = DebugFlags.level;
		JScrollPane jscrollpane = (JScrollPane) c;
		Component component = jscrollpane.getViewport().getView();
		if (component == null) {
			return;
		}
		if ((component instanceof JPanel) && (((JPanel) component).getBorder() instanceof TitledBorder) || (jscrollpane.getParent() instanceof JSplitPane)) {
			return;
		}
		// These sizes grow past the border box so that the frame also encloses active scroll bars.
		// Example: w=200 with an active vertical bar gives 217 when the MEMBERS[4] component is
		// visible at level 0, and 210 when it is not.
		int w_with_vs = w;
		int h_with_hs = h;
		int arc = FrameColors.getCornerArc();
		JComponent jcomponent = (JComponent) jscrollpane.getClientProperty(MEMBERS[4]);
		if (ScrollPaneBorder.isScrollBarActive(jscrollpane.getVerticalScrollBar())) {
			if (GraphicsUtil.isVisible(jcomponent)) {
				w_with_vs += 17;
				if (i != 0) {
					w_with_vs += 10;
				}
			} else {
				w_with_vs += 10;
			}
		}
		if (ScrollPaneBorder.isScrollBarActive(jscrollpane.getHorizontalScrollBar())) {
			if (GraphicsUtil.isVisible(jcomponent)) {
				// The horizontal growth follows the MEMBERS[4] component's height minus 4.
				// Example: h=100 and a height of 20 give 116.
				h_with_hs += jcomponent.getHeight() - 4;
				if (i != 0) {
					h_with_hs += 10;
				}
			} else {
				h_with_hs += 10;
			}
		}
		// Graphics state is saved before the translate and restored after the reverse translate,
		// so clip and color changes made by the helpers do not leak out to the caller.
		Object savedState = GraphicsUtil.saveState(g);
		g.translate(x, y);
		paintPlainBackground(g, jscrollpane, component, w, h);
		// The frame is drawn unless the MEMBERS[3] client property is set to false; it defaults to
		// true.
		if (ClientProperties.getBoolean(jscrollpane, MEMBERS[3], true)) {
			paintFrame(g, jscrollpane, component, x, y, w, h, w_with_vs, h_with_hs, arc);
		}
		g.translate(-x, -y);
		GraphicsUtil.restoreState(g, savedState);
	}

	private void paintPlainBackground(Graphics g, JScrollPane jscrollpane, Component component, int w, int h) {
		int i = DebugFlags.level;
		Graphics2D graphics2D = (Graphics2D) g;
		// Lists, trees and text views get their top and bottom bands filled in the view's own
		// background, and the top band is also outlined in the MEMBERS[1] UIManager color.
		if (component instanceof JList || component instanceof JTree || component instanceof JTextComponent) {
			graphics2D.setColor(component.getBackground());
			graphics2D.fill(getBottomEdgeShape(jscrollpane, w, h));
			Shape shape = getTopEdgeShape(jscrollpane, w);
			graphics2D.fill(shape);
			graphics2D.setColor(UIManager.getColor(MEMBERS[1]));
			graphics2D.draw(shape);
			if (i == 0) {
				return;
			}
		}
		if (component instanceof JTable) {
			paintTableFrame(graphics2D, jscrollpane, component, w, h);
			if (i == 0) {
				return;
			}
		}
		// Other views, and all views when level is not 0, fill both bands through fillBackground.
		fillBackground(graphics2D, jscrollpane, component, getTopEdgeShape(jscrollpane, w));
		fillBackground(graphics2D, jscrollpane, component, getBottomEdgeShape(jscrollpane, w, h));
	}

	private void paintTableFrame(Graphics2D g, JScrollPane jscrollpane, Component component, int w, int h) {
		int i = DebugFlags.level;
		int frameThickness = FrameColors.getFrameThickness(jscrollpane);
		g.setColor(((Color[]) UIManager.get(MEMBERS[7]))[1]);
		g.drawLine(2, h - 2, w - 3, h - 2);
		JTable jtable = (JTable) component;
		Shape shape = getBottomEdgeShape(jscrollpane, w, h);
		// The top band is half the frame thickness tall. It only receives table painting when the
		// table header is hidden, because a visible header covers that area.
		Shape topEdge = GraphicsUtil.createRoundedEdge(jscrollpane, 1, 1, w - 1, frameThickness / 2, frameThickness, SwingConstants.SOUTH);
		if (!GraphicsUtil.isVisible(jtable.getTableHeader())) {
			GraphicsUtil.paintTable(g, jtable, topEdge);
		}
		// A background set by the application (not a UIResource) wins: the bands are filled in
		// that color and the previous color is put back.
		if (!(jtable.getBackground() instanceof UIResource)) {
			Color color = g.getColor();
			g.setColor(jscrollpane.getViewport().getView().getBackground());
			g.fill(shape);
			if (!GraphicsUtil.isVisible(jtable.getTableHeader())) {
				g.fill(topEdge);
			}
			g.setColor(color);
			if (i == 0) {
				return;
			}
		}
		// A one-column table whose first cell is editable gets its bottom band filled flat in the
		// table background.
		if (jtable.getColumnCount() == 1 && jtable.getRowCount() > 0 && jtable.getColumnCount() > 0 && jtable.isCellEditable(0, 0)) {
			g.setColor(jtable.getBackground());
			g.fill(shape);
			if (i == 0) {
				return;
			}
		}
		JComponent jcomponent = (JComponent) jscrollpane.getClientProperty(MEMBERS[5]);
		if (GraphicsUtil.isVisible(jcomponent)) {
			g.setColor(((Color[]) UIManager.get(MEMBERS[6]))[1]);
			JComponent jscrollbar = jscrollpane.getVerticalScrollBar();
			// The band is widened by the vertical scroll bar's width, when one is visible, so the
			// fill reaches under it.
			g.fill(GraphicsUtil.createRoundedEdge(jscrollpane, 1, h - 5, w + ((jscrollbar != null && jscrollbar.isVisible()) ? jscrollbar.getWidth() : 0), 5, 10, SwingConstants.NORTH));
			if (i == 0) {
				return;
			}
		}
		// Default path: the viewport background is painted and then the table is drawn into the
		// bottom band.
		PaintUtils.paintViewportBackground(jscrollpane.getViewport(), g, shape, 1);
		GraphicsUtil.paintTable(g, jtable, shape);
	}

	private void fillBackground(Graphics2D g, JScrollPane jscrollpane, Component component, Shape shape) {
		g.setColor(component.getBackground());
		// Fills flat when the background was set by the application, or when the view's MEMBERS[0]
		// int property equals LabelTypes.FILLED; otherwise PaintUtils paints the themed background
		// into the shape.
		if (!(component.getBackground() instanceof UIResource) || (ClientProperties.getInt((JComponent) component, MEMBERS[0]) == LabelTypes.FILLED.intValue())) {
			g.fill(shape);
			if (DebugFlags.level == 0) {
				return;
			}
		}
		PaintUtils.paintBackground(jscrollpane, g, shape);
	}

	private void paintFrame(Graphics g, JScrollPane jscrollpane, Component component, int x, int y, int w, int h, int w_with_vs, int h_with_hs, int arc) {
		int i = DebugFlags.level;
		// isFrameShown is true when there is no active column header. In that case a plain
		// rectangle is used; otherwise a rounded frame with the theme arc is used.
		boolean frameShown = isFrameShown(jscrollpane);
		Shape shape = frameShown ? GraphicsUtil.createRectangle(jscrollpane, 0, 0, w_with_vs - 1, h_with_hs - 1) : GraphicsUtil.createRoundedFrame(jscrollpane, 0, 0, w_with_vs, h_with_hs, arc, SwingConstants.NORTH, true);
		do {
			// Scroll panes flagged by MEMBERS[8] are treated as popup content; their rectangle is
			// h_with_hs+1 tall instead of h_with_hs-1, extending 2 px further down.
			if (ClientProperties.isTrue(jscrollpane, MEMBERS[8])) {
				shape = GraphicsUtil.createRectangle(jscrollpane, 0, 0, w_with_vs - 1, h_with_hs + 1);
				paintPopupBorder(g, x, y, jscrollpane, shape);
				if (i == 0) {
					break;
				}
			}
			if (component instanceof JTable) {
				// Tables use a fixed arc of 10 instead of the theme arc and are outlined directly
				// in the frame color.
				shape = frameShown ? GraphicsUtil.createRectangle(jscrollpane, 0, 0, w_with_vs - 1, h_with_hs - 1) : GraphicsUtil.createRoundedFrame(jscrollpane, 0, 0, w_with_vs, h_with_hs, 0xa, SwingConstants.NORTH, true);
				g.setColor(GraphicsUtil.getFrameColor(jscrollpane));
				((Graphics2D) g).draw(shape);
				if (i == 0) {
					break;
				}
			}
			paintClippedFrame(g, jscrollpane, shape, w, h);
		} while (false);
		// The tab join is drawn after every frame case, so it lies on top of the frame line.
		if (jscrollpane.getParent() instanceof JTabbedPane) {
			paintTabBorder(g, h, jscrollpane);
		}
	}

	private void paintClippedFrame(Graphics g, JScrollPane jscrollpane, Shape shape, int w, int h) {
		Shape oldClip = g.getClip();
		// The frame was widened for the scroll bars. When both bars are visible, clipping to the
		// w-by-h border box cuts it back, and the old clip is restored afterwards.
		if (GraphicsUtil.isVisible(jscrollpane.getVerticalScrollBar()) && GraphicsUtil.isVisible(jscrollpane.getHorizontalScrollBar())) {
			g.clipRect(0, 0, w, h);
		}
		PaintUtils.paintFrame(jscrollpane, g, MEMBERS[2], shape);
		g.setClip(oldClip);
	}

	/**
	 * Paints the border for the popup area.
	 * 
	 * @param g
	 *            a <code>Graphics</code> object used for painting
	 * @param x
	 *            the x coordinate of the upper left corner of the border
	 * @param y
	 *            the y coordinate of the upper left corner of the border
	 * @param jscrollpane
	 *            the <code>JScrollPane</code> inside the popup
	 * @param shape
	 *            the frame <code>Shape</code> to paint
	 */

	private void paintPopupBorder(Graphics g, int x, int y, JScrollPane jscrollpane, Shape shape) {
		// The rectangle from MEMBERS[12] is in invoker coordinates and is converted to screen
		// coordinates for comparison with the popup's screen location. A popup ancestor, an
		// invoker and that property are all required here.
		Shape frame = shape;
		JPopupMenu jpopupmenu = (JPopupMenu) SwingUtilities.getAncestorOfClass(JPopupMenu.class, jscrollpane);
		Rectangle rectangle = (Rectangle) jscrollpane.getClientProperty(MEMBERS[12]);
		Component component = jpopupmenu.getInvoker();
		Point invokerLocation = rectangle.getLocation();
		SwingUtilities.convertPointToScreen(invokerLocation, component);
		Point popupLocation = jpopupmenu.getLocationOnScreen();
		// dx is the invoker's offset from the popup's left edge, less 4. Example: an invoker at
		// screen x 104 over a popup at x 100 gives dx 0.
		int dx = (invokerLocation.x - popupLocation.x) - 4;
		// When the popup starts directly under the invoker rectangle and is aligned with it, a
		// 10x10 square is merged into the frame to square off the top-left corner.
		if (invokerLocation.y + rectangle.height == popupLocation.y && dx == 0) {
			frame = new Area(frame);
			Rectangle rectangle1 = new Rectangle(x, y, 10, 10);
			((Area) frame).add(new Area(rectangle1));
		}
		PaintUtils.paintFrame(jscrollpane, g, MEMBERS[10], frame);
		// When the popup is directly below, a line in the MEMBERS[11] color spans the invoker's
		// width along the top. Example: dx 0 and width 80 draw from x=1 to x=78.
		if (invokerLocation.y + rectangle.height == popupLocation.y) {
			g.setColor(UIManager.getColor(MEMBERS[11]));
			g.drawLine(dx + 1, y, (int) (dx + rectangle.getWidth()) - 2, y);
		}
	}

	private void paintTabBorder(Graphics g, int h, JScrollPane jscrollpane) {
		int i = DebugFlags.level;
		JTabbedPane jtabbedpane = (JTabbedPane) jscrollpane.getParent();
		// The selected tab's bounds are converted into scroll pane coordinates, then painted in
		// the tabbed pane's background so the frame line under that tab is hidden.
		Rectangle rectangle = jtabbedpane.getUI().getTabBounds(jtabbedpane, jtabbedpane.getSelectedIndex());
		rectangle = SwingUtilities.convertRectangle(jtabbedpane, rectangle, jscrollpane);
		g.setColor(jtabbedpane.getBackground());
		left: {
			// TOP erases along y=0 and sets the pixel at (0,h). BOTTOM erases along y=h-1 unless
			// the tab lies at or below h. LEFT erases along x=0. Any other placement draws
			// nothing. When level is not 0, TOP continues into the BOTTOM check and BOTTOM
			// continues into the LEFT line.
			switch (jtabbedpane.getTabPlacement()) {
			case JTabbedPane.TOP: // TOP
				if (rectangle.y + rectangle.height > 0) {
					g.drawLine(rectangle.x + 1, 0, (rectangle.x + rectangle.width) - 2, 0);
				}
				g.drawLine(0, h, 0, h);
				if (i != 0) {
					break;
				}
				return;
			case JTabbedPane.LEFT: // LEFT
				break left;

			case JTabbedPane.BOTTOM: // BOTTOM
				break;

			default:
				return;
			}
			if (h - rectangle.y <= 0) {
				return;
			}
			g.drawLine(rectangle.x + 1, h - 1, (rectangle.x + rectangle.width) - 2, h - 1);
			if (i == 0) {
				return;
			}
		}
		if (rectangle.x + rectangle.width > 0) {
			g.drawLine(0, rectangle.y + 1, 0, (rectangle.y + rectangle.height) - 2);
		}
	}

	private static boolean isFrameShown(JScrollPane jscrollpane) {
		// Uses the same active test as the scroll bars, applied to the column-header view.
		if (jscrollpane.getColumnHeader() != null && ScrollPaneBorder.isScrollBarActive((JComponent) jscrollpane.getColumnHeader().getView())) {
			return false;
		}
		return true;
	}

	private Shape getBottomEdgeShape(JScrollPane jscrollpane, int w, int h) {
		// A 5 px band at y=h-5. When a vertical bar is visible it spans the full width w and is
		// rounded differently toward EAST; otherwise it spans w-1 and is rounded on its NORTH side
		// with arc 10.
		return GraphicsUtil.isVisible(jscrollpane.getVerticalScrollBar()) ? GraphicsUtil.createPartlyRoundedEdge(jscrollpane, 1, h - 5, w, 5, 10, SwingConstants.NORTH, SwingConstants.EAST) : GraphicsUtil.createRoundedEdge(jscrollpane, 1, h - 5, w - 1, 5, 10, SwingConstants.NORTH);
	}

	private Shape getTopEdgeShape(JScrollPane jscrollpane, int w) {
		// The matching 5 px band at y=1, rounded on its SOUTH side.
		return GraphicsUtil.isVisible(jscrollpane.getVerticalScrollBar()) ? GraphicsUtil.createPartlyRoundedEdge(jscrollpane, 1, 1, w, 5, 10, SwingConstants.SOUTH, SwingConstants.EAST) : GraphicsUtil.createRoundedEdge(jscrollpane, 1, 1, w - 1, 5, 10, SwingConstants.SOUTH);
	}

	static {
		// Fills the 13 slots one pass at a time. The first pass, whose current step is -1, stores
		// index 0. Each later case stores at index and moves on to the next index, and case 11
		// stores index 12 and publishes the array to MEMBERS.
		String[] strings = new String[13];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int next = -1;
		outer: while (true) {
			int current = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			// A text of exactly one character starts in the transform state; any other length goes
			// straight to the length check.
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						// Each character is XORed with a key picked by pos modulo 5, so the key
						// pattern repeats every five positions.
						switch (pos % 5) {
						case 0:
							key = 73;
							break;
						case 1:
							key = 21;
							break;
						case 2:
							key = 104;
							break;
						case 3:
							key = 78;
							break;
						default:
							key = 100;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				// Once pos reaches limit, the buffer becomes an interned String for the current
				// step.
				if ((limit = limit) <= pos) {
					String decoded = new String(buffer).intern();
					int at = limit;
					switch (current) {
					case 0:
						target[index] = decoded;
						target = strings;
						index = 2;
						encoded = "";
						next = 1;
						continue outer;
					case 1:
						target[index] = decoded;
						target = strings;
						index = 3;
						encoded = "";
						next = 2;
						continue outer;
					case 2:
						target[index] = decoded;
						target = strings;
						index = 4;
						encoded = "";
						next = 3;
						continue outer;
					case 3:
						target[index] = decoded;
						target = strings;
						index = 5;
						encoded = "";
						next = 4;
						continue outer;
					case 4:
						target[index] = decoded;
						target = strings;
						index = 6;
						encoded = "";
						next = 5;
						continue outer;
					case 5:
						target[index] = decoded;
						target = strings;
						index = 7;
						encoded = "";
						next = 6;
						continue outer;
					case 6:
						target[index] = decoded;
						target = strings;
						index = 8;
						encoded = "";
						next = 7;
						continue outer;
					case 7:
						target[index] = decoded;
						target = strings;
						index = 9;
						encoded = "";
						next = 8;
						continue outer;
					case 8:
						target[index] = decoded;
						target = strings;
						index = 10;
						encoded = "";
						next = 9;
						continue outer;
					case 9:
						target[index] = decoded;
						target = strings;
						index = 11;
						encoded = "";
						next = 10;
						continue outer;
					case 10:
						target[index] = decoded;
						target = strings;
						index = 12;
						encoded = "";
						next = 11;
						continue outer;
					case 11:
						target[index] = decoded;
						MEMBERS = strings;
						break outer;
					default:
						target[index] = decoded;
						target = strings;
						index = 1;
						encoded = "";
						next = 0;
						continue outer;
					}
				}
				state = 0;
			}
		}
	}
}
