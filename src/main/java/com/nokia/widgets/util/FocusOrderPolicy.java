package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Focus traversal in the order the components were added, wrapping around. A
 * component may be added more than once: forward traversal leaves it from its
 * first place, backward traversal from its last.
 */
public class FocusOrderPolicy extends FocusTraversalPolicy {

	private final List<Component> order = new ArrayList<Component>();

	public void addComponent(Component c) {
		order.add(c);
	}

	@Override
	public Component getComponentAfter(Container root, Component c) {
		return order.get((order.indexOf(c) + 1) % order.size());
	}

	@Override
	public Component getComponentBefore(Container root, Component c) {
		int index = order.lastIndexOf(c);
		return index <= 0 ? getLastComponent(root) : order.get(index - 1);
	}

	@Override
	public Component getFirstComponent(Container root) {
		return order.isEmpty() ? null : order.get(0);
	}

	@Override
	public Component getLastComponent(Container root) {
		return order.isEmpty() ? null : order.get(order.size() - 1);
	}

	@Override
	public Component getDefaultComponent(Container root) {
		return getFirstComponent(root);
	}
}
