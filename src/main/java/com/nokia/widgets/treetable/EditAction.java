/*
 * Action that starts editing the tree column of a TreeTable; enabled only while the tree is
 * editable and view column 0 is selected.
 */
package com.nokia.widgets.treetable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditAction extends AbstractAction
{

  final TreeTable treeTable;

  @Override
  public void actionPerformed(ActionEvent event)
  {
    int[] selectedRows = treeTable.getSelectedRows();
    // The tree gets the event first, and its row selection is put back after the edit starts.
    treeTable.tree.dispatchEvent(event);
    int selectedRow = treeTable.getSelectedRow();
    treeTable.editCellAt(selectedRow, 0);
    treeTable.tree.setSelectionRows(selectedRows);
  }

  @Override
  public boolean isEnabled()
  {
    return treeTable.tree.isEditable() && treeTable.getSelectedColumn() == 0;
  }

  EditAction(TreeTable treeTable)
  {
    this.treeTable = treeTable;
  }
}
