/*
 * A search field for a tree table. Each run clears the old results and walks every node of the
 * tree model. It matches the uppercased text of the tree column and of each other column against
 * an uppercased pattern, and records every hit as a SearchMatch. Hits are sorted by view row, then
 * view column, then start offset. The sort is redone when the table model is replaced or when a
 * selection restore is reported. While collecting, the search expands the parents of matching
 * nodes, scrolls to a match and re-adds the earlier tree selection.
 */
package com.nokia.widgets.treetable;

import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.ObservableTableModel;
import com.nokia.widgets.table.SelectionEvent;
import com.nokia.widgets.table.SelectionStateListener;
import com.nokia.widgets.tree.NodeIterator;
import com.nokia.widgets.tree.SearchMatch;
import com.nokia.widgets.tree.TreeSearchField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class TreeTableSearch2 extends TreeSearchField implements SelectionStateListener, PropertyChangeListener {
  protected TreeTable treeTable;
  
  /**
   * Every action from the field reruns the search with no preset match.
   */
  public final class SearchActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      refresh();
    }
  }
  
  private class RowComparator implements Comparator<SearchMatch> {
    private final FilterableTableModel model;

    public RowComparator(FilterableTableModel model) {
      this.model = model;
    }

    @Override
    public int compare(SearchMatch o1, SearchMatch o2) {
      // Rows are looked up in the tree at compare time, so the order follows the current
      // expansion; getRowForPath returns -1 for a path that is not shown.
      JTree tree = treeTable.getTree();
      int row1 = tree.getRowForPath(o1.getPath());
      int row2 = tree.getRowForPath(o2.getPath());
      
      int viewRow1 = this.model == null ? row1 : this.model.convertRowIndexToView(row1);
      int viewRow2 = this.model == null ? row2 : this.model.convertRowIndexToView(row2);
      
      if(viewRow1 != viewRow2) {
        // Row indices are small, so subtraction is enough: view rows 3 and 7 give -4, which puts
        // the first match earlier.
        return (viewRow1 - viewRow2);
      }
      
      int col1 = treeTable.convertColumnIndexToView(o1.getColumn());
      int col2 = treeTable.convertColumnIndexToView(o2.getColumn());
      if (col1 != col2) {
	return col1 - col2;
      }
      // Same row and column: the match that starts earlier in the cell text comes first.
      return (o1.getStart()) - o2.getStart();
    }
  }
  
  /**
   * Live result list, cleared at the start of each searchFrom and refilled by collectMatches.
   */
  private List<SearchMatch> matches = new LinkedList<SearchMatch>();

  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  /**
   * Same position-keyed XOR as above, but with a different set of five masks.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 34;
          break;
        case 1:
          mask = 12;
          break;
        case 2:
          mask = 60;
          break;
        case 3:
          mask = 127;
          break;
        default:
          mask = 63;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }
  
  public TreeTableSearch2(TreeTable tTable) {
    super();
    setName(strings[7]);
    treeTable = tTable;
    treeTable.addPropertyChangeListener(strings[6], this);
    // The current model is registered here because propertyChange only reports later model
    // replacements.
    if(treeTable.getModel() instanceof ObservableTableModel) {
      (((ObservableTableModel) treeTable.getModel())).addSelectionStateListener(this);
    }
  }
  
  public TreeTable getTreeTable() {
    return treeTable;
  }
  
  /**
   * Returns the live list itself, so the caller sees it cleared and refilled by the next search.
   */
  public List<SearchMatch> getMatches() {
    return matches;
  }

  @Override
  protected ActionListener createListener() {
    return new SearchActionListener();
  }
  
  protected void collectMatches(Iterator<?> i, Pattern p) {
	  collectMatches(i, p, null, true);
  }
  
  protected void collectMatches(Iterator<?> i, Pattern p, TreePath selectMatch, boolean expand) {
    // The text stored in every SearchMatch comes from a regex replacement on the pattern's source.
    String searchText = p.pattern().replaceAll(strings[4], strings[5]);
    JTree tree = treeTable.getTree();
    // The tree selection is read before any expansion shifts rows; it is added back by path at the
    // end.
    TreePath pathToSelect = tree.getSelectionPath();
    
    // -1 means no limit. Otherwise the check runs before each node, so with a limit of 10 the walk
    // stops once 11 or more hits exist, and one node may add several hits past the limit.
    while(i.hasNext() && !(maxSearchCount != -1 && getMatches().size() > maxSearchCount)) {
      Object node = i.next();
      // A node without a parent, such as the root, is skipped unless the root is visible.
      if(tree.isRootVisible() || resolveParent(node) != null) {
        TreePath path = pathTo(node);
        int row = tree.getRowForPath(path);
        
        String nodeText = treeTable.valueToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, row, 0, false);
        boolean shouldExpand = true;
        // Uppercasing the cell text to match the uppercased pattern makes the search
        // case-insensitive, and every occurrence in the cell is recorded.
        for(Matcher matcher = p.matcher(nodeText.toUpperCase()); matcher.find();) {
          if(shouldExpand) {
            // The parent is expanded only on the node's first hit, and the row is re-read because
            // the node may have been hidden before.
            tree.expandPath(path.getParentPath());
            shouldExpand = false;
            row = tree.getRowForPath(path);
          }
          getMatches().add(new SearchMatch(path, searchText, 0, matcher.start()));
        }
        
        // Column 0 was handled above as the tree column; the remaining columns are searched the
        // same way.
        for(int col = 1; col < treeTable.getColumnCount(); col++) {
          // test column
          for(Matcher matcher = p.matcher(treeTable.valueToText(node, tree.isRowSelected(row), tree.isExpanded(row), true, 
                  row, col, false).toUpperCase()); matcher.find();) {
            if(shouldExpand) {
              tree.expandPath(path.getParentPath());
              shouldExpand = false;
              row = tree.getRowForPath(path);
            }
            getMatches().add(new SearchMatch(path, searchText, col, matcher.start()));
          }
        }
      }
    }

    sortMatches();

    // An explicit selectMatch takes priority over the first sorted hit. If there is neither, null
    // is passed to scrollPathToVisible.
    TreePath pathToShow = null;
    if(selectMatch != null) {
      pathToShow = selectMatch;
    }
    else if (getMatches().size() > 0) {
      pathToShow = getMatches().get(0).getPath();
    }

    treeTable.scrollPathToVisible(pathToShow);
    
    if(pathToSelect != null) {
      // The saved tree row is converted to a table view row; addSelectionInterval adds to the
      // table selection instead of replacing it.
      int viewRow = treeTable.toViewIndex(tree.getRowForPath(pathToSelect));
      treeTable.getSelectionModel().addSelectionInterval(viewRow, viewRow);
    }
  }

  public void search(boolean forward) {
	  searchFrom(null, forward);
  }

  public void refresh() {
	  searchFrom(null, true);
  }

  public void searchFrom(TreePath selectMatch, boolean direction) {
    fireSearchStarted();
    matches.clear();
    
    treeTable.getTree().stopEditing();
    String searchText = getText();
    // The search text is published as a client property on both the table and the tree before
    // matching, even when it is empty.
    treeTable.putClientProperty(strings[0], searchText);
    treeTable.getTree().putClientProperty(strings[2], searchText);
    // For null or empty text the table is only repainted and the match list stays empty.
    if(searchText == null || searchText.length() == 0) {
      treeTable.repaint();
    }
    else {
      // create pattern that filters through all items in the tree (collapsed or not)
      Pattern pattern = Pattern.compile(searchText.replaceAll(strings[1], strings[3]).toUpperCase());
      try {
        collectMatches(getNodeIterator(), pattern, selectMatch, direction);
      } catch (NullPointerException e) {
        // matches collected before the failure are kept
      }
    }
    fireSearchStopped();
  }

  @Override
  public void propertyChange(PropertyChangeEvent e) {
    if(!strings[8].equals(e.getPropertyName())) {
      return;
    }
    Object newModel = e.getNewValue();
    
    // The selection listener moves from the old model to the new one, so only the current model
    // reports to this field.
    if(e.getOldValue() instanceof ObservableTableModel) {
      (((ObservableTableModel) e.getOldValue())).removeSelectionStateListener(this);
    }
    if(newModel instanceof ObservableTableModel) {
      (((ObservableTableModel) newModel)).addSelectionStateListener(this);
    }
    // Re-sorts because the new model may map rows to the view differently.
    sortMatches();
  }
  
  private void sortMatches(){
    // A model that is not filterable gives null, and the comparator then orders by tree rows
    // directly.
    FilterableTableModel model = (treeTable.getModel() instanceof FilterableTableModel) ?(FilterableTableModel) treeTable.getModel() : null; 
    Collections.sort(getMatches(), new RowComparator(model));        
  }
  
  protected Iterator<?> getNodeIterator() {
    // Walks the tree model itself, so collapsed nodes are searched too.
    return new NodeIterator(treeTable.getTree().getModel());
  }

  @Override
  public void saveSelection(SelectionEvent selectionEvent) {
  }

  @Override
  public void restoreSelection(SelectionEvent selectionEvent) {
    // Nothing is saved. A restore re-sorts the matches because rows may have moved in the view.
    sortMatches();
  }
}
