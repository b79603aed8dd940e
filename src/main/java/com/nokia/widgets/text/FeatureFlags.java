package com.nokia.widgets.text;

/**
 * Switches read by the text widgets; every one stays at its default.
 */
public final class FeatureFlags {

	public static int mode;

	private FeatureFlags() {
	}
}
