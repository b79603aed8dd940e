package com.nokia.widgets.checkboxlist;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list whose rows carry a check box. The checked rows are kept apart from
 * the selected ones, in a selection model indexed like the list's model (see
 * {@link com.nokia.widgets.list.IndexMapModel}).
 */
public class CheckBoxList extends JList {

  private final DefaultListSelectionModel checkSelectionModel = new DefaultListSelectionModel();

  private boolean checkable = true;

  public CheckBoxList(ListModel model) {
    super(model);
  }

  /**
   * @return the model of the checked rows
   */
  public DefaultListSelectionModel getCheckSelectionModel() {
    return checkSelectionModel;
  }

  /**
   * @return false when no check box of the list may be changed
   */
  public boolean isCheckable() {
    return checkable;
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
    repaint();
  }

  /**
   * Whether the check box of a row may be changed; every row may unless a
   * subclass says otherwise.
   */
  public boolean isRowEnabled(int row) {
    return true;
  }
}
