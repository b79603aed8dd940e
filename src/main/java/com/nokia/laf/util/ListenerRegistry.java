package com.nokia.laf.util;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * Global registry of the components whose look and feel listeners are
 * installed. Components are held weakly.
 */
public final class ListenerRegistry {

	private static final ListenerRegistry INSTANCE = new ListenerRegistry();

	private final Map<JComponent, Boolean> components = new WeakHashMap<JComponent, Boolean>();

	public static ListenerRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized void register(JComponent c) {
		components.put(c, Boolean.TRUE);
	}

	public synchronized void unregister(JComponent c) {
		components.remove(c);
	}

	private ListenerRegistry() {
	}
}
