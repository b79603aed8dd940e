package com.nokia.widgets.util;

import java.awt.Component;

import javax.swing.JComponent;

/**
 * Questions about the size of components.
 */
public final class ComponentUtil {

	/**
	 * @return whether the component takes the compact sizes: its size variant
	 *         is small or mini or, without a size variant, the widgets are set
	 *         to compact sizes
	 */
	public static boolean isCompact(Component c) {
		Object variant = c instanceof JComponent ? ((JComponent) c).getClientProperty("JComponent.sizeVariant") : null;
		if (variant == null) {
			return ApproxUtil.isCompact();
		}
		return "small".equals(variant) || "mini".equals(variant);
	}

	private ComponentUtil() {
	}
}
