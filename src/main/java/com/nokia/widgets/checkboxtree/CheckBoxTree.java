package com.nokia.widgets.checkboxtree;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree with a check box before each node. The checked paths are kept in a
 * {@link CheckBoxTreeSelection}, apart from the tree's selection; a
 * {@link CheckBoxTreeRenderer} around the look and feel's renderer shows them.
 */
public class CheckBoxTree extends JTree {

  /**
   * When set, the renderer's update steps go on past their usual early
   * returns.
   */
  public static boolean alwaysUpdate;

  private final CheckBoxTreeSelection checkSelection = new CheckBoxTreeSelection();

  private boolean checkable = true;

  public CheckBoxTree(TreeModel model) {
    super(model);
    setCellRenderer(new CheckBoxTreeRenderer(getCellRenderer()));
    checkSelection.addTreeSelectionListener(new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        repaint();
      }
    });
  }

  public CheckBoxTreeSelection getCheckSelection() {
    return checkSelection;
  }

  /**
   * @return false when no check box of the tree may be changed
   */
  public boolean isCheckable() {
    return checkable;
  }

  public void setCheckable(boolean checkable) {
    this.checkable = checkable;
    repaint();
  }

  /**
   * Whether the check box of a path may be changed; every path's may unless
   * a subclass says otherwise.
   */
  public boolean isPathEnabled(TreePath path) {
    return true;
  }

  /**
   * Whether a path shows a check box; every path does unless a subclass says
   * otherwise.
   */
  public boolean isCheckVisible(TreePath path) {
    return true;
  }
}
