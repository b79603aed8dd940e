package com.nokia.widgets.util;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

/**
 * Scales pixel sizes designed for 96 dpi to the screen resolution. Sizes are
 * never scaled down, and are kept as they are without a screen.
 */
public final class DpiUtil {

	private static final float FACTOR = GraphicsEnvironment.isHeadless() ? 1f
			: Math.max(1f, Toolkit.getDefaultToolkit().getScreenResolution() / 96f);

	/**
	 * @return the size in pixels at the screen resolution
	 */
	public static int scale(int pixels) {
		return Math.round(pixels * FACTOR);
	}

	private DpiUtil() {
	}
}
