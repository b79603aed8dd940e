package com.nokia.widgets.treetable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Table model over the rows of a tree on a {@link TreeColumn}: row i is the node the tree shows
 * at row i, column 0 is the tree. The root is hidden, so its children are the top rows; expanding
 * a node inserts the rows below it and collapsing deletes them.
 */
public class TreeTableModel extends AbstractTableModel {
  private final TreeColumn treeColumn;
  private final JTree tree;
  private final Handler handler = new Handler();
  // the visible paths, built from the model and the tree's expanded state, so that they are
  // right whether the tree has laid out its own rows yet or not
  private final List<TreePath> rows = new ArrayList<TreePath>();
  private TreePath changed;

  public TreeTableModel(TreeColumn treeColumn, JTree tree) {
    this.treeColumn = treeColumn;
    this.tree = tree;
    tree.setRootVisible(false);
    tree.setShowsRootHandles(true);
    tree.addTreeExpansionListener(handler);
    tree.addPropertyChangeListener(JTree.ROOT_VISIBLE_PROPERTY, handler);
    treeColumn.addTreeModelListener(handler);
    build();
  }

  public TreeColumn getTreeColumn() {
    return treeColumn;
  }

  /** Stops following the tree and its model. */
  public void release() {
    tree.removeTreeExpansionListener(handler);
    tree.removePropertyChangeListener(JTree.ROOT_VISIBLE_PROPERTY, handler);
    treeColumn.removeTreeModelListener(handler);
  }

  public int getRowCount() {
    return rows.size();
  }

  public int getColumnCount() {
    return treeColumn.getColumnCount();
  }

  @Override
  public String getColumnName(int column) {
    return treeColumn.getColumnName(column);
  }

  @Override
  public Class<?> getColumnClass(int column) {
    return column == 0 ? TreeColumn.class : treeColumn.getColumnClass(column);
  }

  public Object getValueAt(int row, int column) {
    return treeColumn.valueAt(rows.get(row).getLastPathComponent(), column);
  }

  /** The tree column goes to the table's editor, which decides; the others are read-only. */
  @Override
  public boolean isCellEditable(int row, int column) {
    return column == 0;
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    if (column == 0) {
      treeColumn.valueForPathChanged(rows.get(row), value);
    }
  }

  private void build() {
    rows.clear();
    Object root = treeColumn.getRoot();
    if (root != null) {
      add(new TreePath(root));
    }
  }

  private void add(TreePath path) {
    if (path.getPathCount() > 1 || tree.isRootVisible()) {
      rows.add(path);
    }
    if (isExpanded(path)) {
      Object node = path.getLastPathComponent();
      for (int i = 0; i < treeColumn.getChildCount(node); i++) {
        add(path.pathByAddingChild(treeColumn.getChild(node, i)));
      }
    }
  }

  // below a changed structure the tree collapses everything, and it keeps the root expanded
  private boolean isExpanded(TreePath path) {
    if (changed != null && changed.isDescendant(path)) {
      return changed.equals(path) && (path.getPathCount() == 1 || tree.isExpanded(path));
    }
    return tree.isExpanded(path);
  }

  private class Handler implements TreeExpansionListener, TreeModelListener, PropertyChangeListener {

    public void treeExpanded(TreeExpansionEvent e) {
      update(e.getPath());
    }

    public void treeCollapsed(TreeExpansionEvent e) {
      update(e.getPath());
    }

    private void update(TreePath path) {
      int first = rows.indexOf(path) + 1;
      int count = rows.size();
      build();
      count = rows.size() - count;
      if (count > 0) {
        fireTableRowsInserted(first, first + count - 1);
      } else if (count < 0) {
        fireTableRowsDeleted(first, first - count - 1);
      }
    }

    public void treeNodesChanged(TreeModelEvent e) {
      fireTableRowsUpdated(0, rows.size() - 1);
    }

    public void treeNodesInserted(TreeModelEvent e) {
      build();
      fireTableDataChanged();
    }

    public void treeNodesRemoved(TreeModelEvent e) {
      build();
      fireTableDataChanged();
    }

    public void treeStructureChanged(TreeModelEvent e) {
      changed = e.getTreePath();
      build();
      changed = null;
      fireTableDataChanged();
    }

    public void propertyChange(PropertyChangeEvent e) {
      build();
      fireTableDataChanged();
    }
  }
}
