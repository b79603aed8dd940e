package com.nokia.widgets.infotip;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.border.EmptyBorder;

/**
 * A balloon tip for a component: a text in a box whose arrow points at a
 * spot of the component. The tip shows in a popup below or beside the
 * component, where its owner places it.
 */
public class InfoTip {

	/** Display strategy bit: hide the tip when its owner loses the focus. */
	public static final int HIDE_ON_FOCUS_LOST = 1;

	/** Display strategy bit: hide the tip when a key is typed in its owner. */
	public static final int HIDE_ON_KEY = 2;

	private static final int ARROW = 6;

	private final JComponent owner;
	private final JToolTip balloon = new Balloon();
	private final Hider hider = new Hider();
	private Point location = new Point(0, 0);
	private int arrowX;
	private int displayStrategy;
	private Popup popup;

	/**
	 * @param owner
	 *            the component the tip tells of
	 * @param text
	 *            the text of the tip
	 */
	public InfoTip(JComponent owner, String text) {
		this.owner = owner;
		balloon.setComponent(owner);
		balloon.setTipText(text);
	}

	/**
	 * @param strategy
	 *            the owner's events that hide the tip: a sum of
	 *            HIDE_ON_FOCUS_LOST and HIDE_ON_KEY
	 */
	public void setDisplayStrategy(int strategy) {
		this.displayStrategy = strategy;
	}

	/**
	 * @param location
	 *            the top left corner of the tip, in the owner's coordinates
	 */
	public void setPreferredLocation(Point location) {
		this.location = new Point(location);
	}

	/**
	 * @param x
	 *            where the arrow points, in the owner's coordinates
	 */
	public void setArrowXLocation(int x) {
		this.arrowX = x;
	}

	public void setTipContent(String text) {
		balloon.setTipText(text);
	}

	/** Hides the tip and lets go of the owner's listeners. */
	public void uninstall() {
		setVisible(false);
	}

	public Insets getInsets() {
		return balloon.getInsets();
	}

	public Dimension getPreferredSize() {
		return balloon.getPreferredSize();
	}

	public boolean isVisible() {
		return popup != null;
	}

	public void setVisible(boolean visible) {
		if (visible) {
			show();
		} else if (popup != null) {
			popup.hide();
			popup = null;
			owner.removeFocusListener(hider);
			owner.removeKeyListener(hider);
		}
	}

	/**
	 * Shows the tip at its location, if the owner is on the screen.
	 */
	public void show() {
		setVisible(false);
		if (!owner.isShowing()) {
			return;
		}
		Point screen = owner.getLocationOnScreen();
		popup = PopupFactory.getSharedInstance().getPopup(owner, balloon,
				screen.x + location.x, screen.y + location.y);
		popup.show();
		if ((displayStrategy & HIDE_ON_FOCUS_LOST) != 0) {
			owner.addFocusListener(hider);
		}
		if ((displayStrategy & HIDE_ON_KEY) != 0) {
			owner.addKeyListener(hider);
		}
	}

	/** The box with its arrow on top. */
	private class Balloon extends JToolTip {

		Balloon() {
			setOpaque(false);
			setBorder(new EmptyBorder(ARROW + 3, 6, 3, 6));
		}

		@Override
		protected void paintComponent(Graphics g) {
			int w = getWidth() - 1;
			int h = getHeight() - 1;
			int x = Math.max(ARROW, Math.min(w - ARROW, arrowX - location.x));
			Polygon shape = new Polygon(new int[] { 0, x - ARROW, x,
					x + ARROW, w, w, 0 }, new int[] { ARROW, ARROW, 0, ARROW,
					ARROW, h, h }, 7);
			g.setColor(getBackground());
			g.fillPolygon(shape);
			g.setColor(getForeground());
			g.drawPolygon(shape);
			super.paintComponent(g);
		}
	}

	private class Hider extends KeyAdapter implements FocusListener {

		@Override
		public void keyTyped(KeyEvent e) {
			setVisible(false);
		}

		public void focusGained(FocusEvent e) {
		}

		public void focusLost(FocusEvent e) {
			setVisible(false);
		}
	}
}
