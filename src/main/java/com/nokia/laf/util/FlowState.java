package com.nokia.laf.util;

/**
 * Mode switch read by some widgets; it stays 0.
 */
public final class FlowState {

	public static int mode;

	private FlowState() {
	}
}
