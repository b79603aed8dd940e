package com.nokia.widgets.checkboxtree;

import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * The checked paths of a check box tree, kept as a tree selection of any
 * number of paths. With partial selection on, checking a path also checks
 * everything below it, and a path with checked paths below it shows as
 * partly checked.
 */
public class CheckBoxTreeSelection extends DefaultTreeSelectionModel {

  private boolean partialSelectionEnabled = true;

  public CheckBoxTreeSelection() {
    setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
  }

  /**
   * @param inherit true to count the path as checked when one of its
   *          ancestors is checked
   */
  public boolean isPathSelected(TreePath path, boolean inherit) {
    if (!inherit) {
      return isPathSelected(path);
    }
    for (TreePath p = path; p != null; p = p.getParentPath()) {
      if (isPathSelected(p)) {
        return true;
      }
    }
    return false;
  }

  public boolean isPartialSelectionEnabled() {
    return partialSelectionEnabled;
  }

  /**
   * @return true when the path is not checked itself but a path below it is
   */
  public boolean isPartiallySelected(TreePath path) {
    if (isPathSelected(path, true)) {
      return false;
    }
    TreePath[] checked = getSelectionPaths();
    if (checked != null) {
      for (int i = 0; i < checked.length; i++) {
        if (path.isDescendant(checked[i])) {
          return true;
        }
      }
    }
    return false;
  }
}
