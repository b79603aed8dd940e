package com.nokia.widgets.tree;

/**
 * Finds the parent of a tree node, for models whose nodes do not know it.
 */
public interface ParentNodeResolver {

	Object getParent(Object node);
}
