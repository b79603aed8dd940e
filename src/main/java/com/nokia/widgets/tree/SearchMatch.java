package com.nokia.widgets.tree;

import javax.swing.tree.TreePath;

/**
 * A search hit: the text searched for, found at an offset in the text of a
 * node in a column (0 in a plain tree).
 */
public class SearchMatch {

	private final TreePath path;

	private final String text;

	private final int column;

	private final int offset;

	/** A hit in a plain tree, in column 0. */
	public SearchMatch(TreePath path, String text, int offset) {
		this(path, text, 0, offset);
	}

	public SearchMatch(TreePath path, String text, int column, int offset) {
		this.path = path;
		this.text = text;
		this.column = column;
		this.offset = offset;
	}

	public TreePath getPath() {
		return path;
	}

	public String getText() {
		return text;
	}

	public int getColumn() {
		return column;
	}

	/** @return where the hit starts in the node's text */
	public int getStart() {
		return offset;
	}
}
