package com.nokia.laf.scrollbar;

/**
 * Switches read by the scroll bar classes; they stay 0.
 */
public final class DebugFlags {

	public static int mode;
	public static int level;

	private DebugFlags() {
	}
}
