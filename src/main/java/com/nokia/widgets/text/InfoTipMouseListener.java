/*
 * Shows and hides an info tip for a text component as the mouse moves over it. The constructor and
 * setTipText replace the tip; entering counts as a move, while a press or exit hides it.
 * mouseMoved shows the tip below the component only when the pointer is over the right-edge zone
 * found by isOverArrow and no client property, right-to-left orientation or
 * GraphicsUtil.isSuppressed forbids it. Otherwise it hides the tip and restores the text cursor.
 */
package com.nokia.widgets.text;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.JTextComponent;

import com.nokia.widgets.infotip.InfoTip;

class InfoTipMouseListener extends MouseAdapter implements MouseMotionListener {
	private final JTextComponent component;
	private InfoTip tip;
	private static final String[] strings;
	static {
		// XOR-decode the obfuscated string constants
		String[] clearTextString = new String[2];
		String[] encodedStrings = { "", "" };
		for (int stringsIdx = 0; stringsIdx < encodedStrings.length; stringsIdx++) {
			char[] src = encodedStrings[stringsIdx].toCharArray();
			for (int dstIndex = 0; dstIndex < src.length; dstIndex++) {
				int keyIdx;
				switch (dstIndex % 5) {
					case 0: {
						keyIdx = 98;
						break;
					}
					case 1: {
						keyIdx = 19;
						break;
					}
					case 2: {
						keyIdx = 20;
						break;
					}
					case 3: {
						keyIdx = 62;
						break;
					}
					default: {
						keyIdx = 60;
						break;
					}
				}
				src[dstIndex] = (char) (src[dstIndex] ^ keyIdx);
			}
			clearTextString[stringsIdx] = new String(src).intern();
		}
		strings = clearTextString;
	}

	public InfoTipMouseListener(JTextComponent bComponent,
			String bInfoTipText) {
		this.component = bComponent;
		this.setTipText(bInfoTipText);
	}

	/**
	 * The old tip is hidden first so it does not stay on screen once replaced; bInfoTipText must
	 * not be null, since toString is called on it.
	 */
	public void setTipText(String bInfoTipText) {
		if (this.tip != null) {
			this.tip.setVisible(false);
		}
		this.tip = new InfoTip(this.component,
				bInfoTipText.toString());
		this.tip
				.setDisplayStrategy(InfoTip.HIDE_ON_FOCUS_LOST | InfoTip.HIDE_ON_KEY);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		this.mouseMoved(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (this.tip != null) {
			this.tip.setVisible(false);
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		if (this.tip != null) {
			this.tip.setVisible(false);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// The switch defaults to true when the property is unset.
		if (false == com.nokia.widgets.util.ClientProperties
				.getBoolean(this.component, strings[1],
						true)) {
			return;
		}
		if (this.tip != null && this.component.isEnabled()) {
			// Returning while the tip is visible and the pointer is still over the zone avoids
			// showing it again on every move.
			if (this.tip.isVisible() && this.isOverArrow(e.getPoint())) {
				return;
			}
		} else {
			return;
		}
		if (this.tip != null
				&& this.isOverArrow(e.getPoint())) {
			boolean drop = !com.nokia.widgets.util.ClientProperties
					.getBoolean(this.component,
							strings[0]);
			drop = drop
					||
					(!com.nokia.widgets.util.OrientationUtils.isLeftToRight(this.component) || com.nokia.laf.util.GraphicsUtil
							.isSuppressed(this.component));
			if (!drop) {
				this.component.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				Insets insets = this.tip.getInsets();
				// Example: preferred width 200, component width 150, insets 5 and 5 give x =
				// -(200-150-5-5-4) = -36; y = height+1 puts the tip just below the field.
				Point loc = new Point(-1
						* (this.tip.getPreferredSize().width - this.component
								.getWidth() - insets.left - insets.right - 4),

						this.component.getHeight() + 1);
				this.tip.setPreferredLocation(loc);
				// Places the tip's arrow 10 pixels in from the component's right edge.
				this.tip.setArrowXLocation(this.component
						.getWidth() - 10);
				this.tip.show();
				return;
			}
		}
		if (this.tip != null) {
			this.tip.setVisible(false);
			this.component.setCursor(Cursor
					.getPredefinedCursor(Cursor.TEXT_CURSOR));
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
	}

	protected boolean isOverArrow(Point location) {
		// In right-to-left layouts the zone never matches, so the tip is never shown.
		if (!com.nokia.widgets.util.OrientationUtils.isLeftToRight(
				this.component)) {
			return false;
		}

		// Example: width 150 and height 20 make any x above 132 count as over the zone.
		if (location.x > this.component.getWidth()
				- this.component.getHeight() + 2) {
			return true;
		} else {
			return false;
		}
	}

}
