/*
 * Paints a split-pane divider by filling its area, drawing a grip icon centred along its length,
 * and then letting the base class draw its children over that. Two small one-touch buttons paint
 * icons instead of borders and cannot take focus. Colours and icons live in static fields that
 * every divider shares, loaded once from a name table by the first constructor. DividerLayout
 * places the buttons when the pane is one-touch expandable. In several branches
 * NokiaLookAndFeel.initCount decides the result: when it is zero a branch returns early, and
 * otherwise control falls through to the later steps.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSplitPane;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;

public class SplitPaneDivider extends BasicSplitPaneDivider {
	protected static Color focusColor;
	protected static Color whiteColor;
	protected static Color borderColor;
	protected static Color dividerColor;

	protected static Icon leftIcon;
	protected static Icon rightIcon;

	protected static Icon rightVerticalIcon;
	protected static Icon leftVerticalIcon;
	protected static Icon horizontalIcon;
	protected static Icon verticalIcon;

	/**
	 * dividerOffset is subtracted from the divider size before halving, which sets how far the
	 * grip icon and buttons sit across the divider; buttonSize is the grip length used for
	 * centring.
	 */
	protected static final int dividerOffset = 4;
	protected static final int buttonThickness = 7;
	protected static final int buttonSize = 14;

	private static final String[] strings;

	static {
		String[] encoded = { "", "", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			strings[n] = decode(encoded[n]);
		}
	}

	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0 : key = 104;
				break;
				case 1 : key = 32;
				break;
				case 2 : key = 44;
				break;
				case 3 : key = 88;
				break;
				default : key = 49;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	public SplitPaneDivider(BasicSplitPaneUI ui) {
		super(ui);
		setLayout(new DividerLayout());
		// borderColor is the "already loaded" flag: the first divider fills every static colour
		// and icon, and later dividers reuse them.
		if (borderColor == null) {
			borderColor = UIManager.getColor(strings[3]);
			dividerColor = UIManager.getColor(strings[8]);
			focusColor = UIManager.getColor(strings[2]);

			leftIcon = GraphicsUtil.loadIcon(strings[5]);
			rightIcon = GraphicsUtil.loadIcon(strings[1]);

			rightVerticalIcon = GraphicsUtil.loadIcon(strings[7]);
			leftVerticalIcon = GraphicsUtil.loadIcon(strings[6]);

			horizontalIcon = GraphicsUtil.loadIcon(strings[4]);
			verticalIcon = GraphicsUtil.loadIcon(strings[0]);

			whiteColor = NokiaLookAndFeel.getWhite();
		}
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(whiteColor);
		Rectangle bounds = new Rectangle(0, 0, getWidth(), getHeight());
		Insets insets = getInsets();

		// The background is filled before the icon so the icon stays visible, and super.paint runs
		// last so the child buttons draw on top.
		PaintUtils.fillArea(this, g, bounds);

		Dimension dimension = getSize();
		Icon icon = null;
		int x = 0;
		int y = 0;
		if (insets != null) {
			dimension.width -= (insets.left + insets.right);
			dimension.height -= (insets.top + insets.bottom);
			// A horizontal split has a vertical divider strip, so the vertical grip is centred top
			// to bottom. With divider size 10 the grip sits at x = (10 - 4) / 2 + 1 = 4. With a
			// height of 100 and top and bottom insets of 2, it sits at y = 2 + (96 - 14) / 2 = 43.
			if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
				x = ((getDividerSize() - dividerOffset) / 2) + 1;
				y = y + insets.top + ((dimension.height - buttonSize) / 2);
				icon = verticalIcon;
			} else {
				x = x + insets.left + ((dimension.width - buttonSize) / 2);
				y = ((getDividerSize() - dividerOffset) / 2);
				icon = horizontalIcon;
			}
		}
		if (icon != null)
			icon.paintIcon(this, g, x, y);

		super.paint(g);
	}

	/**
	 * A borderless, transparent, non-focusable button; setBorder is ignored, so no later call can
	 * give it a border.
	 */
	protected class OneTouchButton extends JButton {
		public OneTouchButton() {
			int height = 4;
			int width = 6;
			// The minimum size is 6 wide and 4 high, except in a horizontal split with a zero
			// initCount, where it becomes 4 wide and 6 high.
			if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
				height = 6;
				width = 4;
				if (NokiaLookAndFeel.initCount != 0) {
					height = 4;
					width = 6;
				}
			}
			setOpaque(false);
			setMinimumSize(new Dimension(width, height));
			setFocusPainted(false);
			setBorderPainted(false);
			setRequestFocusEnabled(false);
		}

		@Override
		public void setBorder(Border border) {
		}

		@Override
		public boolean isFocusable() {
			return false;
		}
	}

	protected class RightOneTouchButton extends OneTouchButton {
		protected RightOneTouchButton() {
			super();
		}

		@Override
		public void paint(Graphics g) {
			if (splitPane != null) {
				if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
					// In a horizontal split the vertical icon is drawn at (1, 0); when initCount
					// is zero painting stops there, otherwise rightIcon is drawn as well.
					leftVerticalIcon.paintIcon(this, g, 1, 0);
					if (NokiaLookAndFeel.initCount == 0)
						return;
				}
				rightIcon.paintIcon(this, g, 0, 1);
			}
		}

	}

	protected class LeftOneTouchButton extends OneTouchButton {
		protected LeftOneTouchButton() {
			super();
		}

		@Override
		public void paint(Graphics g) {
			if (splitPane != null) {
				if (orientation == JSplitPane.HORIZONTAL_SPLIT) {
					// The vertical icon is right-aligned in the button, and leftIcon is
					// bottom-aligned using the icon's own height.
					rightVerticalIcon.paintIcon(this, g, getWidth() - rightVerticalIcon.getIconWidth(), 0);
					if (NokiaLookAndFeel.initCount == 0)
						return;
				}
				leftIcon.paintIcon(this, g, 0, getHeight() - leftIcon.getIconHeight());
			}
		}
	}

	@Override
	protected JButton createLeftOneTouchButton() {
		return new LeftOneTouchButton();
	}

	@Override
	protected JButton createRightOneTouchButton() {
		return new RightOneTouchButton();
	}

	protected class DividerLayout implements LayoutManager {
		public void layoutContainer(Container c) {
			int i = NokiaLookAndFeel.initCount;
			// Layout acts only when both buttons exist and the container is this divider itself.
			if ((leftButton != null) && (rightButton != null) && (c == SplitPaneDivider.this)) {
				if (splitPane.isOneTouchExpandable()) {
					if (orientation == JSplitPane.VERTICAL_SPLIT) {
						// For example, a width of 200 and divider size 10 give buttonStart 114 and
						// buttonOffset 2, so the right button gets (114, 2, 9, 4) and the left
						// button (123, 2, 7, 4).
						int buttonStart = 14 + getWidth() / 2;
						int buttonOffset = (getDividerSize() - dividerOffset) / 2 - 1;
						rightButton.setBounds(buttonStart, buttonOffset, 5 + 4, 4);
						leftButton.setBounds(buttonStart + rightButton.getWidth(), buttonOffset, 7, 4);
						if (i == 0)
							return;
					}
					// Here the buttons stack down the divider instead; a height of 300 gives
					// buttonStart 164.
					int buttonStart = 14 + getHeight() / 2;
					int buttonOffset = (getDividerSize() - dividerOffset) / 2 - 1;
					leftButton.setBounds(buttonOffset, buttonStart, 4, 5 + 4);
					rightButton.setBounds(buttonOffset, buttonStart + leftButton.getHeight(), 4, 7);
					if (i == 0)
						return;
				}
				// A pane that is not one-touch expandable, or one reached by falling through, ends
				// with both buttons at 1×1 pixels outside the visible area.
				leftButton.setBounds(-5, -5, 1, 1);
				rightButton.setBounds(-5, -5, 1, 1);
			}
		}

		public Dimension minimumLayoutSize(Container container) {
			return preferredLayoutSize(container);
		}

		/**
		 * The layout asks for no space of its own, and the minimum size equals this zero size.
		 */
		public Dimension preferredLayoutSize(Container container) {
			return new Dimension(0, 0);
		}

		/**
		 * Adding and removing are no-ops because the buttons are reached through the leftButton
		 * and rightButton fields, not tracked here.
		 */
		public void removeLayoutComponent(Component component) {
		}

		public void addLayoutComponent(String s, Component component) {
		}
	}

}
