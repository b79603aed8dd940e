/*
 * Paints the arrow button of a combo box: the button background, an icon, a top highlight line, a
 * divider line, an indicator at the right end and the selected value drawn through the combo's own
 * list renderer. paintComponent hands everything to paintButton, which calls paintHighlight,
 * paintDivider and paintIndicator in that order, so later steps draw over earlier ones. The shared
 * flag SearchComboPopup.legacyLayout switches many branches from "return after the first match" to
 * "fall through and also paint the next part". UI keys, client property names and the arrow icon
 * come from the static table decodedStrings, which the static initializer fills once.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.FrameColors;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PaintUtils;
import com.nokia.widgets.icons.FilterIcon;
import com.nokia.widgets.util.ApproxUtil;
import com.nokia.widgets.util.ClientProperties;
import com.nokia.widgets.util.IconImages;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RectangularShape;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.table.JTableHeader;

/**
 * Customized MetalComboBoxButton, the arrow button of the combo box.
 */
public class ComboBoxButton extends MetalComboBoxButton implements PropertyChangeListener
{

	/** Width of the indicator area at the right edge in pixels. */
	private static final int ARROW_WIDTH = 52;

	/**
	 * Set only while paintButton copies the renderer's tooltip onto the combo, so that
	 * propertyChange skips its decodedStrings[3] handling for that change.
	 */
	private boolean updatingTooltip = false;

	/**
	 * Shared by every instance; the static initializer loads it right after the string table is
	 * complete.
	 */
	private static Icon arrowIcon;

	public ComboBoxButton(JComboBox comboBox, Icon comboBoxIcon, boolean onlyIcon, CellRendererPane pane, JList list, boolean array)
	{
		super(comboBox, comboBoxIcon, onlyIcon, pane, list);
		// Final copy so the anonymous listener can repaint the combo itself, not just this button,
		// when the pointer enters or leaves.
		final JComboBox comboBox2 = comboBox;
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				comboBox2.repaint();
			}

			@Override
			public void mouseExited(MouseEvent e)
			{
				comboBox2.repaint();
			}
		});
		// Sets the icon-only mode from the combo's current editable, enabled and read-only state.
		refreshIconState();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// The background is reset only when enabling; disabling keeps whatever background was set
		// before.
		if (enabled)
			setBackground(UIManager.getColor(decodedStrings[23]));
	}

	public void paintButton(Graphics g)
	{
		boolean legacyLayout = SearchComboPopup.legacyLayout;
		boolean leftToRight = OrientationUtils.isLeftToRight(comboBox);

		if (ui != null)
		{
			// update runs on a copy of the context, disposed in finally, so colour, clip or
			// transform changes made by the UI delegate never reach the drawing below.
			final Graphics g2 = (g == null) ? null : g.create();
			try
			{
				ui.update(g2, this);
			}
			finally
			{
				if (g2 != null)
					g2.dispose();
			}
		}

		Insets insets = getInsets();
		int width = getWidth() - (insets.left + insets.right);
		int height = getHeight() - (insets.top + insets.bottom);

		// With no room for content, only a negative width still paints the icon, at x 0 and
		// vertically centred; a zero width or a non-positive height paints nothing more.
		if (height <= 0 || width <= 0)
		{
			if (width < 0)
				comboIcon.paintIcon(this, g, 0, getHeight() / 2 - comboIcon.getIconHeight() / 2);

			return;
		}

		int left = insets.left;
		int top = insets.top;
		int right = left + (width - 1);
		int bottom = top + (height - 1);
		int iconWidth = 0;
		int iconLeft = (leftToRight) ? right : left;

		boolean readOnly = OrientationUtils.isReadOnly(comboBox);

		// Paint the icon. The 'leftToRight' dependent part is moved to the
		// render pane 'paintComponent' call
		if (comboIcon != null)
		{
			iconWidth = comboIcon.getIconWidth();
			int iconHeight = comboIcon.getIconHeight();
			int iconTop = 0;

			if (iconOnly && !legacyLayout)
			{
				// Icon-only mode centres the icon, moved 2 px left and 1 px down; for a 40×24
				// button with a 16×16 icon that gives (2, 5).
				iconLeft = getWidth() / 2 - iconWidth / 2 - 2;
				iconTop = getHeight() / 2 - iconHeight / 2 + 1;
			}
			else
			{
				iconTop = top + (bottom - top) / 2 - iconHeight / 2;

				if (leftToRight)
				{
					// Places the icon a quarter of the height in from the right edge: with zero
					// insets, width 100 and height 24, iconLeft = 99 − 6 + 1 = 94, or 96 when
					// read-only.
					iconLeft = left + (width - 1) - (getHeight() / 4) + 1;
					if (readOnly)
					{
						iconLeft += 2;
						iconLeft = Math.max(2, iconLeft);

						if (legacyLayout)
							iconLeft = left;
					}

				}
				else
				{
					iconLeft = left;
				}
			}
			comboIcon.paintIcon(this, g, iconLeft, iconTop);
		}

		// the highlight line along the top edge
		if (!GraphicsUtil.isHighlighted(comboBox)
				&& comboBox.isEnabled() && !OrientationUtils.isReadOnly(comboBox)
				&& !comboBox.isPopupVisible())
			paintHighlight(g);

		// the line that separates text from arrow
		paintDivider(g, height);

		if (!comboBox.isEditable())
		{
			// Editable combos skip the indicator and get only the divider.
			paintIndicator((Graphics2D) g, this, comboBox.getSelectedItem());
		}

		// Shift the text and render it. The 'leftToRight' dependent part
		// is part of 'paintComponent'.
		if (!iconOnly && comboBox != null)
		{
			ListCellRenderer renderer = comboBox.getRenderer();

			// Decide if the control was pressed and paint it accordingly
			boolean pressed = (getModel().isPressed() || GraphicsUtil.isHighlighted(comboBox));

			// Index −1 asks the renderer for the closed-combo value rather than a list row; the
			// pressed state is passed as the "selected" flag.
			Component c = renderer.getListCellRendererComponent(listBox, comboBox.getSelectedItem(), -1, pressed, false);

			if (c instanceof JComponent)
			{
				((JComponent) c).setOpaque(false);
			}

			// Paint the selected value using the renderer from the editor
			c.setFont(rendererPane.getFont());
			boolean applyStateColors = true;
			// While armed and pressed, state colours are skipped; if opaque, the pressed
			// background from decodedStrings[12] is kept, and legacy layout still applies the
			// state colours over it.
			if (model.isArmed() && model.isPressed())
			{
				applyStateColors = false;
				if (isOpaque())
				{
					c.setBackground(UIManager.getColor(decodedStrings[12]));
					applyStateColors = legacyLayout;
				}
			}
			if (applyStateColors)
			{
				if (!comboBox.isEnabled())
				{
					if (isOpaque())
					{
						c.setBackground(UIManager.getColor(decodedStrings[17]));
					}
					c.setForeground(UIManager.getColor(decodedStrings[15]));

					if (legacyLayout)
					{
						c.setBackground(comboBox.getBackground());
					}
				}
				else
				{
					c.setBackground(comboBox.getBackground());
				}
			}

			// Applied after the state colours, and the pressed check below overrides rollover, so
			// the last matching rule decides the foreground.
			if (getModel().isRollover())
			{
				c.setForeground((GraphicsUtil.isHighlighted(comboBox)) ? NokiaLookAndFeel.getWhite() : FrameColors.getRolloverForeground());
			}

			if (pressed)
				c.setForeground(NokiaLookAndFeel.getWhite());

			// The text area is the inner width minus the icon width; right-to-left shifts the text
			// right by the icon width, leaving the icon room on the left.
			int cWidth = width - (iconWidth);
			boolean shouldValidate = false;

			boolean isEnabled = c.isEnabled();

			// Panel renderers get validated by the renderer pane so their children are laid out at
			// the cell size.
			if (c instanceof JPanel)
			{
				shouldValidate = true;
			}
			if (c instanceof JLabel)
			{
				((JLabel) c).putClientProperty(decodedStrings[16], GraphicsUtil.isHighlighted(comboBox));
				c.setEnabled(comboBox.isEnabled());
				if (comboBox.isEnabled())
					((JLabel) c).putClientProperty(decodedStrings[14],
							(GraphicsUtil.isHighlighted(comboBox)) ? Color.BLACK : FrameColors.getLabelForeground());
			}

			if (leftToRight)
			{
				rendererPane.paintComponent(g, c, this, left, top, cWidth, height, shouldValidate);
				// Legacy layout paints the value a second time, shifted right by the icon width.
				if (legacyLayout)
					rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height, shouldValidate);
			}
			else
			{
				rendererPane.paintComponent(g, c, this, left + iconWidth, top, cWidth, height, shouldValidate);
			}
			// The renderer component is also used for list cells, so its enabled state, opacity
			// and the client properties set above are restored once painting is done.
			c.setEnabled(isEnabled);

			// Restore the opacity and reset the renderer's properties
			if (c instanceof JComponent)
			{
				final JComponent jc = (JComponent) c;
				jc.setOpaque(true);
				jc.putClientProperty(decodedStrings[8], false);
				jc.putClientProperty(decodedStrings[11], null);

				// The renderer's tooltip is copied onto the combo only when the combo has no
				// decodedStrings[10] client property.
				if (comboBox.getClientProperty(decodedStrings[10]) == null)
				{
					updatingTooltip = true;
					comboBox.setToolTipText(jc.getToolTipText());
					updatingTooltip = false;
				}
				jc.putClientProperty(decodedStrings[13], null);
				jc.putClientProperty(decodedStrings[9], null);
			}
		}
	}

	/** Paints the white highlight line along the top edge of the combo. */
	private void paintHighlight(Graphics g)
	{
		// With a divider width of 4, an editable combo gets a line from x 0 to width − 5;
		// otherwise the line runs from x 3 to width − 3.
		int dividerWidth = FrameColors.getDividerWidth(comboBox);
		g.setColor(NokiaLookAndFeel.getWhite());
		if (comboBox.isEditable())
		{
			g.drawLine(0, 1, (getWidth()) - dividerWidth / 2 - 3, 1);
			// In non-legacy layout an editable combo gets only the first line.
			if (!SearchComboPopup.legacyLayout)
				return;
		}
		g.drawLine(dividerWidth / 2 + 1, 1, (getWidth()) - dividerWidth / 2 - 1, 1);
	}

	@Override
	protected void paintBorder(Graphics g)
	{
		super.paintBorder(g);
		// Only for editable, enabled combos that are hovered or have an active editor while the
		// popup is closed, two single pixels are drawn at the left edge, top and bottom, in the
		// rollover border colour; the previous colour is restored afterwards.
		if (comboBox.isEditable() && comboBox.isEnabled() && (getModel().isRollover() || isEditorActive()) && !comboBox.getUI().isPopupVisible(comboBox))
		{
			Color prev = g.getColor();
			g.setColor(FrameColors.getRolloverBorderColor());
			g.drawLine(0, 0, 0, 0);
			g.drawLine(0, getHeight() - 1, 0, getHeight() - 1);
			g.setColor(prev);
		}
	}

	/**
	 * Holds 25 entries used as UI keys, client property names, a property name and a colour
	 * string; index 24 is the last one read.
	 */
	private static final String[] decodedStrings;

	/**
	 * Each pass XORs every character of value with a five-value key cycle chosen by index mod 5,
	 * interns the result and stores it in the next slot. The state steps from −1 (default) through
	 * 23, filling indexes 0 to 24 in order, and the array is published only after the last slot is
	 * written.
	 */
	static
	{
		String[] ds = new String[25];
		String[] eds = ds;
		int index = 0;
		String value = "";
		int state = -1;
		while (true)
		{
			char[] dataArray = value.toCharArray();
			int len = dataArray.length;
			for (int i = 0; i < len; i = i + 1)
			{
				dataArray[i] ^= (char) ((i % 5 == 0) ? 0x3D : (i % 5 == 1) ? 0x34 : (i % 5 == 2) ? 0x71 : (i % 5 == 3) ? 0x0D : 0x64);
			}

			String decodedValue = new String(dataArray).intern();
			switch (state)
			{
				default:
					// first entry
					eds[index] = decodedValue;
					state = 0;
					index = 1;
					value = "";
					continue;

				case 0:
					eds[index] = decodedValue;
					state = 1;
					index = 2;
					value = "";
					continue;

				case 1:
					eds[index] = decodedValue;
					state = 2;
					index = 3;
					value = "";
					continue;

				case 2:
					eds[index] = decodedValue;
					state = 3;
					index = 4;
					value = "";
					continue;

				case 3:
					eds[index] = decodedValue;
					state = 4;
					index = 5;
					value = "";
					continue;

				case 4:
					eds[index] = decodedValue;
					state = 5;
					index = 6;
					value = "";
					continue;

				case 5:
					eds[index] = decodedValue;
					state = 6;
					index = 7;
					value = "";
					continue;

				case 6:
					eds[index] = decodedValue;
					state = 7;
					index = 8;
					value = "";
					continue;

				case 7:
					eds[index] = decodedValue;
					state = 8;
					index = 9;
					value = "";
					continue;

				case 8:
					eds[index] = decodedValue;
					state = 9;
					index = 10;
					value = "";
					continue;

				case 9:
					eds[index] = decodedValue;
					state = 10;
					index = 11;
					value = "";
					continue;

				case 10:
					eds[index] = decodedValue;
					state = 11;
					index = 12;
					value = "";
					continue;

				case 11:
					eds[index] = decodedValue;
					state = 12;
					index = 13;
					value = "";
					continue;

				case 12:
					eds[index] = decodedValue;
					state = 13;
					index = 14;
					value = "";
					continue;

				case 13:
					eds[index] = decodedValue;
					state = 14;
					index = 15;
					value = "";
					continue;

				case 14:
					eds[index] = decodedValue;
					state = 15;
					index = 16;
					value = "";
					continue;

				case 15:
					eds[index] = decodedValue;
					state = 16;
					index = 17;
					value = "";
					continue;

				case 16:
					eds[index] = decodedValue;
					state = 17;
					index = 18;
					value = "";
					continue;

				case 17:
					eds[index] = decodedValue;
					state = 18;
					index = 19;
					value = "";
					continue;

				case 18:
					eds[index] = decodedValue;
					state = 19;
					index = 20;
					value = "";
					continue;

				case 19:
					eds[index] = decodedValue;
					state = 20;
					index = 21;
					value = "";
					continue;

				case 20:
					eds[index] = decodedValue;
					state = 21;
					index = 22;
					value = "";
					continue;

				case 21:
					eds[index] = decodedValue;
					state = 22;
					index = 23;
					value = "";
					continue;

				case 22:
					eds[index] = decodedValue;
					state = 23;
					index = 24;
					value = "";
					continue;

				case 23:
				{
					eds[index] = decodedValue;
					decodedStrings = ds;

					// decode the arrow icon name the same way
					char[] iconName = "".toCharArray();
					for (int i = 0; i < iconName.length; i = i + 1)
					{
						iconName[i] ^= (char) ((i % 5 == 0) ? 0x3D : (i % 5 == 1) ? 0x34 : (i % 5 == 2) ? 0x71 : (i % 5 == 3) ? 0x0D : 0x64);
					}
					arrowIcon = GraphicsUtil.loadIcon(new String(iconName).intern());
				}
			}
			break;
		}
	}

	/** Paints the indicator if needed. */
	public void paintIndicator(Graphics2D g, JComponent comp, Object selecteditem)
	{
		boolean legacyLayout = SearchComboPopup.legacyLayout;
		// The client property decodedStrings[19] can hide the arrow; it counts as true when unset.
		boolean enabled = ClientProperties.getBoolean(comp, decodedStrings[19], true);

		// The offset is minus (min(height, 23) − 7): −16 for heights of 23 or more, −13 at height
		// 20.
		int xOffset = -(Math.min(23, getHeight()) - 7);

		if (OrientationUtils.isFilterCombo(comboBox))
		{
			// check if combobox is a table editor then don't paint filter icon
			if (comboBox.getParent() instanceof JTable)
				return;

			GraphicsUtil.paintFilterIcon(g, comp, xOffset, 1);
			// In non-legacy layout each branch returns after painting, so at most one indicator is
			// drawn; legacy layout falls through and may paint several.
			if (!legacyLayout)
				return;
		}

		// Paint the arrow indicator
		if (OrientationUtils.showsArrowIndicator(comboBox) && enabled)
		{
			RectangularShape shape = GraphicsUtil.createIndicatorShape(comp, 1, 0);
			Shape clip = g.getClip();
			// The fill is clipped to start ARROW_WIDTH (52) px from the right edge; the saved clip
			// is restored before the icon is drawn so the icon itself is not clipped.
			g.clipRect(comp.getWidth() - ARROW_WIDTH, 0, 152, comp.getHeight());
			if (comp.isEnabled())
			{
				PaintUtils.fillShape(comp, g, decodedStrings[21], shape);
				if (legacyLayout)
				{
					g.setColor(UIManager.getColor(decodedStrings[18]));
					g.fill(shape);
				}
			}
			else
			{
				g.setColor(UIManager.getColor(decodedStrings[18]));
				g.fill(shape);
			}
			g.setClip(clip);
			paintIconAt(g, comp, arrowIcon, xOffset, 0);
			if (!legacyLayout)
				return;
		}

		// Paint the filter button
		if (Boolean.TRUE.equals(comboBox.getClientProperty(decodedStrings[22])) && !comboBox.isEditable())
		{
			ImageIcon icon = FilterIcon.createIcon(comp, FilterIcon.getButtonIcon());
			if (comboBox.isFocusOwner() && !ApproxUtil.isTintDisabled())
			{
				icon = IconImages.tint(comp, icon, Color.decode(decodedStrings[20]));
			}
			paintIconAt(g, comp, icon, xOffset, 0);
		}
	}

	private static void paintIconAt(Graphics2D g, JComponent comp, Icon icon, int xOff, final int yOff)
	{
		// The x position is width − 19 + xOff; with xOff −16 a 16 px icon starts 35 px from the
		// right edge. The icon is centred vertically, then moved by yOff.
		icon.paintIcon(comp, g, comp.getWidth() - 16 - 5 + xOff + 2, comp.getHeight() / 2 - icon.getIconHeight() / 2 + yOff);
	}

	private void paintDivider(Graphics g, int height)
	{
		boolean legacyLayout = SearchComboPopup.legacyLayout;
		Color color = UIManager.getColor(decodedStrings[1]);
		boolean colorChosen = false;

		// The colour rules are checked in priority order: disabled or read-only, then hover or
		// active editor, then focus. In non-legacy layout the first match wins; in legacy layout
		// colorChosen stays false, so later rules can overwrite the colour.
		if (!comboBox.isEnabled() || OrientationUtils.isReadOnly(comboBox))
		{
			color = FrameColors.getDisabledDividerColor();
			colorChosen = !legacyLayout;
		}
		if (!colorChosen && (getModel().isRollover() || isEditorActive()) && !comboBox.getUI().isPopupVisible(comboBox) && (!GraphicsUtil.isMini(comboBox) || comboBox.getParent() instanceof JTableHeader))
		{
			color = FrameColors.getRolloverBorderColor();
			colorChosen = !legacyLayout;
		}

		if (!colorChosen && comboBox.isFocusOwner())
		{
			color = UIManager.getColor(decodedStrings[0]);
		}
		g.setColor(color);

		int x = getDividerX();
		g.drawLine(x, 0, x, height);
		// A second line one pixel left of the divider uses the focus colour when focused, or white
		// otherwise; it is drawn only for enabled, editable-state combos that are not read-only.
		if (comboBox.isFocusOwner())
		{
			g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
			if (legacyLayout && comboBox.isEnabled())
				g.setColor(NokiaLookAndFeel.getWhite());
		}
		else if (comboBox.isEnabled())
		{
			g.setColor(NokiaLookAndFeel.getWhite());
		}

		if (comboBox.isEnabled() && !OrientationUtils.isReadOnly(comboBox))
			g.drawLine(x - 1, 0, x - 1, height);
	}

	private int getDividerX()
	{
		// Mini non-editable combos put the divider 14 px from the right; an enabled, writable
		// editable combo puts it at x 0; otherwise width − min(height, 23) + 1, for example 100 −
		// 23 + 1 = 78 at height 30.
		if (GraphicsUtil.isMini(comboBox) && !comboBox.isEditable())
		{
			return getWidth() - 14;
		}
		else if (comboBox.isEditable() && comboBox.isEnabled() && !OrientationUtils.isReadOnly(comboBox))
		{
			return 0;
		}
		else
		{
			return getWidth() - Math.min(getHeight(), 23) + 1;
		}
	}

	private boolean isEditorActive()
	{
		Component c = comboBox.getEditor().getEditorComponent();
		if (comboBox.isEditable() && c instanceof JComponent && OrientationUtils.isActive((JComponent) c))
		{
			// skipped when the client property is set on the editor
			if (!ClientProperties.isSet(((JComponent) c), decodedStrings[24]))
				return true;
		}
		return false;
	}

	@Override
	public void paintComponent(Graphics g)
	{
		paintButton(g);
	}

	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		// Any of these three property names triggers a refresh; in non-legacy layout handling
		// stops here, so a single event never reaches the second check.
		if (decodedStrings[7].equals(e.getPropertyName()) || decodedStrings[4].equals(e.getPropertyName()) || decodedStrings[6].equals(e.getPropertyName()))
		{
			refreshIconState();
			if (!SearchComboPopup.legacyLayout)
				return;
		}

		if (e.getPropertyName().equals(decodedStrings[3]) && !updatingTooltip)
		{
			comboBox.putClientProperty(decodedStrings[5], e.getNewValue());
		}
	}

	@Override
	public String getUIClassID()
	{
		// The UI class ID comes from the string table, so the look-and-feel lookup uses entry 2.
		return decodedStrings[2];
	}

	private void refreshIconState()
	{
		// A disabled or read-only editable combo leaves icon-only mode. In legacy layout the next
		// block still runs and sets icon-only again when the combo is merely disabled, not
		// read-only.
		if ((!comboBox.isEnabled() || OrientationUtils.isReadOnly(comboBox)) && comboBox.isEditable())
		{
			setIconOnly(false);
			if (!SearchComboPopup.legacyLayout)
			{
				comboBox.revalidate();
				return;
			}
		}

		// Non-editable combos keep their current icon-only setting; revalidate runs on every path
		// because the mode change can alter the button's layout.
		if (comboBox.isEditable())
			setIconOnly(!OrientationUtils.isReadOnly(comboBox));

		comboBox.revalidate();
	}
}
