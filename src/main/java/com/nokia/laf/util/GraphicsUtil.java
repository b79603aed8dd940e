package com.nokia.laf.util;

import java.awt.Component;

/**
 * Helpers shared by the look and feel and the widgets.
 */
public final class GraphicsUtil {

	/** Read by the status monitors as a switch; it stays 0. */
	public static int toggleCount;

	/**
	 * @return true when no popup may be shown for the component, as it is not
	 *         showing on the screen
	 */
	public static boolean isSuppressed(Component c) {
		return !c.isShowing();
	}

	private GraphicsUtil() {
	}
}
