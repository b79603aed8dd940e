package com.nokia.widgets.treetable;

import javax.swing.tree.TreeModel;

/**
 * Tree model of a {@link TreeTable}: every node is a row and gives a value for each column.
 * Column 0 is the tree; the table gives it the column class TreeColumn.class.
 */
public interface TreeColumn extends TreeModel {

  int getColumnCount();

  String getColumnName(int column);

  /** Returns the class of the values of a column other than the tree column. */
  Class<?> getColumnClass(int column);

  /** Returns the value the node shows in the column. */
  Object valueAt(Object node, int column);
}
