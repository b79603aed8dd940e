package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilterableTableModel;

import javax.swing.JTree;

/**
 * Sorted and filtered view of a {@link TreeTableModel}. Its model rows are the rows of the tree,
 * which keeps its own layout; {@link #getDelegate()} gives the TreeTableModel.
 */
public class SortableTreeTableModel extends FilterableTableModel {

  public SortableTreeTableModel(TreeTableModel delegate, JTree tree) {
    super(delegate);
  }
}
