package com.nokia.widgets.util;

/**
 * Scales pixel sizes to the screen resolution.
 */
public final class SizeScaler {

	public static int scale(int pixels) {
		return DpiUtil.scale(pixels);
	}

	private SizeScaler() {
	}
}
