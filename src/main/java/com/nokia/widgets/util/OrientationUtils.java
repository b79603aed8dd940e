package com.nokia.widgets.util;

import java.awt.Component;

/**
 * Questions about the orientation and state of components.
 */
public final class OrientationUtils {

	public static boolean isLeftToRight(Component c) {
		return c.getComponentOrientation().isLeftToRight();
	}

	private OrientationUtils() {
	}
}
