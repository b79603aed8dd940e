package com.nokia.widgets.tree;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.NoSuchElementException;

import javax.swing.tree.TreeModel;

/**
 * Visits every node of a tree model in pre-order: a node, then its children
 * one subtree after another, whether the nodes are expanded or not.
 */
public class NodeIterator implements Iterator<Object>
{
	private final TreeModel model;

	/** The nodes still to visit, the next one first. */
	private final LinkedList<Object> pending = new LinkedList<Object>();

	public NodeIterator(TreeModel model)
	{
		this.model = model;
		if (model.getRoot() != null)
			pending.add(model.getRoot());
	}

	public boolean hasNext()
	{
		return !pending.isEmpty();
	}

	public Object next()
	{
		if (pending.isEmpty())
			throw new NoSuchElementException();
		Object node = pending.removeFirst();
		for (int i = model.getChildCount(node) - 1; i >= 0; i--)
			pending.addFirst(model.getChild(node, i));
		return node;
	}

	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
