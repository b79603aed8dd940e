package com.nokia.widgets.icons;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Glyphs painted inside text components, rendered once into images:
 * leading arrows, trailing arrow, editor pencil and clear indicator.
 */
public final class WidgetIcons {

	private static final ImageIcon LEADING = FilterIcon.toImageIcon(new ArrowIcon(8, 8, FilterIcon.GLYPH, SwingConstants.EAST));
	private static final ImageIcon ALTERNATE_LEADING = FilterIcon.toImageIcon(new ArrowIcon(8, 8, FilterIcon.GLYPH, SwingConstants.SOUTH));
	private static final ImageIcon TRAILING = FilterIcon.toImageIcon(new ArrowIcon(8, 8, FilterIcon.GLYPH, SwingConstants.SOUTH));
	private static final ImageIcon EDITOR = FilterIcon.toImageIcon(new FilterIcon(FilterIcon.EDIT, 12, FilterIcon.GLYPH));
	private static final ImageIcon INDICATOR = FilterIcon.toImageIcon(new FilterIcon(FilterIcon.CLEAR, 16, FilterIcon.GLYPH));

	public static ImageIcon getLeadingIcon() {
		return LEADING;
	}

	public static ImageIcon getAlternateLeadingIcon() {
		return ALTERNATE_LEADING;
	}

	public static Icon getTrailingIcon() {
		return TRAILING;
	}

	public static Icon getEditorIcon() {
		return EDITOR;
	}

	/** The clear-text indicator. */
	public static Icon getIndicatorIcon() {
		return INDICATOR;
	}

	/** The icon as it should look on the component: the disabled icon when the component is disabled. */
	public static Icon adaptToComponent(JComponent c, Icon icon) {
		return c.isEnabled() ? icon : UIManager.getLookAndFeel().getDisabledIcon(c, icon);
	}

	private WidgetIcons() {
	}
}
