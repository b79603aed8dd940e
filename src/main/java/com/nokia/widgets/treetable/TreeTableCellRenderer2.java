package com.nokia.widgets.treetable;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Cell renderer of the tree of a {@link TreeTable}: the node's icon and text in the table's font
 * and colours. It paints no selection box or focus line of its own; the table colours the row.
 */
public class TreeTableCellRenderer2 extends DefaultTreeCellRenderer {
  private final TreeTable table;

  public TreeTableCellRenderer2(TreeTable table) {
    this.table = table;
    setBackgroundSelectionColor(null);
    setBackgroundNonSelectionColor(null);
    setBorderSelectionColor(null);
  }

  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
      boolean leaf, int row, boolean hasFocus) {
    super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, false);
    setFont(table.getFont());
    setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    return this;
  }
}
