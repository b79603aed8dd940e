package com.nokia.widgets.tree;

import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Makes a tree lay out its rows again, for instance after the renderer's
 * sizes changed.
 */
public final class TreeUtil
{
	/**
	 * Drops the row sizes the tree's UI has cached and lays the tree out again.
	 */
	public static void refreshState(JTree tree)
	{
		if (tree.getUI() instanceof BasicTreeUI)
		{
			BasicTreeUI ui = (BasicTreeUI) tree.getUI();
			// setting the indent makes the UI forget every cached row size
			ui.setLeftChildIndent(ui.getLeftChildIndent());
		}
		tree.treeDidChange();
	}

	/**
	 * Expands or collapses the path and lays the rows out again.
	 */
	public static void updateRows(JTree tree, TreePath path, boolean expand)
	{
		if (expand)
			tree.expandPath(path);
		else
			tree.collapsePath(path);
		refreshState(tree);
	}

	private TreeUtil()
	{
	}
}
