package com.nokia.laf.util;

/**
 * Guard read by the look and feel; it stays 0.
 */
public final class ControlState {

	public static int flag;

	private ControlState() {
	}
}
