package com.nokia.widgets.treetable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Editor of the tree column of a {@link TreeTable}. Mouse presses on the column go on to the tree,
 * which expands, collapses and selects its nodes. When editing is allowed (a triple click, or a key)
 * a text field covers the text of the node; the table model hands the new value to the tree model.
 */
public class TreeTableCellEditor extends DefaultCellEditor {
  private final JTree tree;
  private final TreeTable table;

  public TreeTableCellEditor(JTree tree, TreeTable table) {
    super(new OffsetField());
    this.tree = tree;
    this.table = table;
    setClickCountToStart(3);
  }

  public void setEditable(boolean editable) {
    tree.setEditable(editable);
  }

  public boolean isEditable() {
    return tree.isEditable();
  }

  @Override
  public boolean isCellEditable(EventObject e) {
    if (e instanceof MouseEvent) {
      MouseEvent me = (MouseEvent) e;
      int row = table.rowAtPoint(me.getPoint());
      int column = table.columnAtPoint(me.getPoint());
      if (row >= 0 && column >= 0) {
        // the tree lays out model rows; the table shows them at view rows
        int y = me.getY() + (table.toModelIndex(row) - row) * table.getRowHeight();
        tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(),
            me.getX() - table.getCellRect(row, column, false).x, y, me.getClickCount(), me.isPopupTrigger(), me.getButton()));
      }
    }
    return tree.isEditable() && super.isCellEditable(e);
  }

  @Override
  public Component getTableCellEditorComponent(JTable jTable, Object value, boolean selected, int row, int column) {
    int treeRow = table.toModelIndex(row);
    TreePath path = tree.getPathForRow(treeRow);
    Object node = path.getLastPathComponent();
    boolean expanded = tree.isExpanded(path);
    boolean leaf = tree.getModel().isLeaf(node);
    String text = tree.convertValueToText(node, true, expanded, leaf, treeRow, false);
    Component field = super.getTableCellEditorComponent(jTable, text, selected, row, column);
    int offset = tree.getPathBounds(path).x;
    Component label = tree.getCellRenderer().getTreeCellRendererComponent(tree, node, true, expanded, leaf, treeRow, false);
    if (label instanceof JLabel && ((JLabel) label).getIcon() != null) {
      Icon icon = ((JLabel) label).getIcon();
      offset += icon.getIconWidth() + ((JLabel) label).getIconTextGap();
    }
    ((OffsetField) field).offset = offset;
    return field;
  }

  /** Text field that keeps clear of the tree's indent, handle and icon at the left of the cell. */
  private static class OffsetField extends JTextField {
    int offset;

    @Override
    public void setBounds(int x, int y, int width, int height) {
      super.setBounds(x + offset, y, Math.max(0, width - offset), height);
    }
  }
}
