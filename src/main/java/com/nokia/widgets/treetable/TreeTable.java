/*
 * Shows a table whose TreeColumn-class column is painted and edited by an embedded tree that
 * shares the table's row height, striping and row selection. The constructor builds the tree,
 * wraps the tree column in a TreeTableModel, registers the tree as renderer and editor for
 * TreeColumn cells and binds expand, collapse and edit keys. Row numbers pass through toModelIndex
 * and toViewIndex whenever the model is a FilterableTableModel, so tree rows and view rows may
 * differ. setSortable swaps between a plain and a sortable model wrapper, releasing the old
 * TreeTableModel first. The nested TreeTableUI tints tree cells and highlights the current search
 * match.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.LafTableUI;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.FilteringTable;
import com.nokia.widgets.tree.SearchMatch;
import com.nokia.widgets.util.ColorScheme;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Table whose tree column is rendered and edited by an embedded tree.
 */
public class TreeTable extends FilteringTable
{

  /**
   * Both the renderer and the JTree behind the tree column; package-visible so EditAction can
   * reach it.
   */
  TreeTableCellRenderer tree;
  /**
   * The unsorted model currently built over the tree column; setSortable releases it before
   * replacing it.
   */
  private TreeTableModel treeModel;
  /**
   * Read at the start of the constructor, the actions and cell preparation, so a change affects
   * only later calls.
   */
  public static boolean strictMode = false;
  /**
   * Keys used below as client property names, keystroke specs and action names, filled once by the
   * static block.
   */
  private static final String[] strings;

  // Decodes the obfuscated string table.
  static {
    String[] values = new String[12];
    String[] target = values;
    int slot = 0;
    String encoded = "";
    int step = -1;
    // Each pass stores one slot: step -1 reaches the default case and fills slot 0, case 0 fills
    // slot 1, and so on up to case 10, which fills slot 11 and assigns the array to strings.
    decode: while(true)
    {
      int current = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if(length == 1)
        state = 0;
      else
        state = 1;
      while(true)
      {
        if(state == 0)
        {
          char[] work = buffer;
          int at = position;
          while(true)
          {
            char ch = work[at];
            int key;
            switch(position % 5)
            {
            case 0:
              key = 55;
              break;

            case 1:
              key = 118;
              break;

            case 2:
              key = 10;
              break;

            case 3:
              key = 89;
              break;

            default:
              key = 67;
              break;
            }
            work[at] = (char)(ch ^ key);
            position++;
            if(limit != 0)
              break;
            work = buffer;
            at = limit;
          }
          state = 1;
          continue;
        }
        if(limit <= position)
        {
          String decoded = new String(buffer).intern();
          switch(current)
          {
          case 0:
            target[slot] = decoded;
            target = values;
            slot = 2;
            encoded = "";
            step = 1;
            continue decode;

          case 1:
            target[slot] = decoded;
            target = values;
            slot = 3;
            encoded = "";
            step = 2;
            continue decode;

          case 2:
            target[slot] = decoded;
            target = values;
            slot = 4;
            encoded = "";
            step = 3;
            continue decode;

          case 3:
            target[slot] = decoded;
            target = values;
            slot = 5;
            encoded = "";
            step = 4;
            continue decode;

          case 4:
            target[slot] = decoded;
            target = values;
            slot = 6;
            encoded = "";
            step = 5;
            continue decode;

          case 5:
            target[slot] = decoded;
            target = values;
            slot = 7;
            encoded = "";
            step = 6;
            continue decode;

          case 6:
            target[slot] = decoded;
            target = values;
            slot = 8;
            encoded = "";
            step = 7;
            continue decode;

          case 7:
            target[slot] = decoded;
            target = values;
            slot = 9;
            encoded = "";
            step = 8;
            continue decode;

          case 8:
            target[slot] = decoded;
            target = values;
            slot = 10;
            encoded = "";
            step = 9;
            continue decode;

          case 9:
            target[slot] = decoded;
            target = values;
            slot = 11;
            encoded = "";
            step = 10;
            continue decode;

          case 10:
            target[slot] = decoded;
            strings = values;
            break decode;

          default:
            target[slot] = decoded;
            target = values;
            slot = 1;
            encoded = "";
            step = 0;
            continue decode;
          }
        }
        state = 0;
      }
    }
  }

  public TreeTable(TreeColumn treeColumn)
  {
    super();
    boolean strict = strictMode;
    // Set before the tree and model exist, so it is already in place when setModel runs.
    putClientProperty(strings[10], Boolean.FALSE);
    tree = createTree(treeColumn);
    // Copies the table's row height so tree rows line up with table rows.
    tree.setRowHeight(getRowHeight());
    tree.setCellRenderer(new TreeTableCellRenderer2(this));
    // The inner SelectionModel makes the table use the tree's list selection, so both selections
    // stay the same.
    tree.setSelectionModel(new SelectionModel());
    // Must follow createTree because the model is given the tree.
    treeModel = new TreeTableModel(treeColumn, tree);
    setModel(treeModel);
    setDefaultRenderer(TreeColumn.class, tree);
    setDefaultEditor(TreeColumn.class, new TreeTableCellEditor(tree, this));
    tree.putClientProperty(strings[9], strings[11]);
    installKeyBindings();
    if(strict)
      GraphicsUtil.instanceCount++;
  }

  /**
   * Maps three keystrokes in the table's default input map and registers an expand, a collapse and
   * an edit action; subclasses may override to change the bindings.
   */
  protected void installKeyBindings()
  {
    getInputMap().put(KeyStroke.getKeyStroke(strings[4]), strings[0]);
    getActionMap().put(strings[7], new ExpandCollapseAction(true));
    getInputMap().put(KeyStroke.getKeyStroke(strings[3]), strings[6]);
    getActionMap().put(strings[2], new ExpandCollapseAction(false));
    getInputMap().put(KeyStroke.getKeyStroke(strings[8]), strings[5]);
    getActionMap().put(strings[1], new EditAction(this));
  }

  /**
   * Called from the constructor before treeModel is assigned, so an override runs on a partly
   * built table.
   */
  protected TreeTableCellRenderer createTree(TreeColumn treeColumn)
  {
    return new TreeTableCellRenderer(treeColumn, this);
  }

  /**
   * Replaces whatever UI the superclass installed with the tree-aware UI; this also runs when
   * JTable's constructor calls updateUI.
   */
  @Override
  public void updateUI()
  {
    super.updateUI();
    setUI(new TreeTableUI());
  }

  /**
   * The tree row is a model row, so it is converted to a view row; model column 0 is converted to
   * its view column.
   */
  public void scrollPathToVisible(TreePath path)
  {
    int row = getTree().getRowForPath(path);
    scrollRectToVisible(getCellRect(toViewIndex(row), convertColumnIndexToView(0), false));
  }

  @Override
  public void setAlternate(boolean alternate)
  {
    super.setAlternate(alternate);
    tree.setAlternate(alternate);
  }

  /**
   * The null check covers calls made by the superclass constructor before tree is assigned.
   */
  @Override
  public void setRowHeight(int rowHeight)
  {
    super.setRowHeight(rowHeight);
    if(tree != null)
      tree.setRowHeight(rowHeight);
  }

  /**
   * Reports no editing row while the tree column is being edited, so code that skips the editing
   * cell still paints the tree column.
   */
  @Override
  public int getEditingRow()
  {
    return getColumnClass(editingColumn) != TreeColumn.class ? editingRow : -1;
  }

  /**
   * Negative rows pass through unchanged, so toModelIndex(-1) stays -1 meaning no row.
   */
  @Override
  public int toModelIndex(int row)
  {
    if(row < 0)
      return row;
    if(getModel() instanceof FilterableTableModel)
      return ((FilterableTableModel)getModel()).toModelRow(row);
    else
      return row;
  }

  /**
   * Negative rows pass through unchanged; other rows are mapped only when a FilterableTableModel
   * filters the view.
   */
  @Override
  public int toViewIndex(int row)
  {
    if(row < 0)
      return row;
    if(getModel() instanceof FilterableTableModel)
      return ((FilterableTableModel)getModel()).toViewRow(row);
    else
      return row;
  }

  /**
   * Uses the editingRow field directly because getEditingRow returns -1 for the tree column; the
   * editor is re-bounded to its cell after each layout.
   */
  @Override
  public void doLayout()
  {
    super.doLayout();
    if(getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeColumn.class)
    {
      Rectangle rectangle = getCellRect(editingRow, getEditingColumn(), false);
      Component component = getEditorComponent();
      component.setBounds(rectangle);
      component.validate();
    }
  }

  public TreeColumn getTreeModel()
  {
    return findTreeModel(getModel());
  }

  /**
   * Unwraps one FilterableTableModel layer; any other model type that isn't a TreeTableModel fails
   * the cast with ClassCastException.
   */
  static TreeColumn findTreeModel(TableModel model)
  {
    if(model instanceof FilterableTableModel)
      return ((TreeTableModel)((FilterableTableModel)model).getDelegate()).getTreeColumn();
    else
      return ((TreeTableModel)model).getTreeColumn();
  }

  public void expandAll()
  {
    tree.expandAll();
  }

  public void collapseAll()
  {
    tree.collapseAll();
  }

  /**
   * Has no effect unless the default TreeColumn editor is a TreeTableCellEditor.
   */
  public void setTreeEditable(boolean editable)
  {
    TableCellEditor editor = getDefaultEditor(TreeColumn.class);
    if(editor instanceof TreeTableCellEditor)
      ((TreeTableCellEditor)editor).setEditable(editable);
  }

  /**
   * Falls back to the tree's own editable flag when another editor is installed.
   */
  public boolean isTreeEditable()
  {
    TableCellEditor editor = getDefaultEditor(TreeColumn.class);
    if(editor instanceof TreeTableCellEditor)
      return ((TreeTableCellEditor)editor).isEditable();
    else
      return tree.isEditable();
  }

  public JTree getTree()
  {
    return tree;
  }

  public void setTreeCellRenderer(TreeTableCellRenderer2 renderer)
  {
    tree.setCellRenderer(renderer);
  }

  /**
   * getTreeModel still reads the old model here, so the new TreeTableModel is built over the same
   * tree column.
   */
  public void setSortable(boolean sortable)
  {
    treeModel.release();
    treeModel = new TreeTableModel(getTreeModel(), tree);
    if(sortable)
    {
      setModel(new SortableTreeTableModel(treeModel, tree));
      if(!strictMode)
        return;
    }
    setModel(treeModel);
  }

  /**
   * For the tree column the tree produces the text; for other model columns the tree column's
   * valueAt gives the cell, and a null value or null toString yields an empty string.
   */
  public String valueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, int column, boolean hasFocus)
  {
    if(getModel().getColumnClass(column) == TreeColumn.class)
      return tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
    Object cellValue = getTreeModel().valueAt(value, column);
    if(cellValue != null)
    {
      String text = cellValue.toString();
      if(text != null)
        return text;
    }
    return "";
  }





  /**
   * Expands or collapses the tree path at the selected row and then adds the earlier selection
   * back.
   */
  private final class ExpandCollapseAction extends AbstractAction
  {

    private boolean expand = false;

    @Override
    public void actionPerformed(ActionEvent event)
    {
      boolean strict = strictMode;
      int[] selectedRows = getSelectedRows();
      int[] selectedColumns = getSelectedColumns();
      // The selected view row is converted to a model row before asking the tree for its path.
      TreePath path = tree.getPathForRow(toModelIndex(getSelectedRow()));
      if(expand)
      {
        tree.expandPath(path);
        if(strict)
          tree.collapsePath(path);
      } else
      {
        tree.collapsePath(path);
      }
      // Saved indices are the view rows from before the expansion changed, so rows are re-added by
      // position, not by node.
      int index = 0;
      boolean checkBound = !strict;
      while(true)
      {
        if(checkBound && index >= selectedRows.length)
          break;
        int row = selectedRows[index];
        addRowSelectionInterval(row, row);
        index++;
        checkBound = true;
      }
      index = 0;
      checkBound = !strict;
      while(true)
      {
        if(checkBound && index >= selectedColumns.length)
          return;
        int column = selectedColumns[index];
        addColumnSelectionInterval(column, column);
        index++;
        checkBound = true;
      }
    }

    /**
     * Only available while view column 0 is selected.
     */
    @Override
    public boolean isEnabled()
    {
      return getSelectedColumn() == 0;
    }

    public ExpandCollapseAction(boolean expand)
    {
      this.expand = expand;
    }
  }


  private class SelectionModel extends DefaultTreeSelectionModel
  {

    public SelectionModel()
    {
      // Resolves to the outer table's setSelectionModel, giving the table this tree selection
      // model's internal list selection.
      setSelectionModel(listSelectionModel);
    }
  }


  /**
   * Table UI that colours tree cells, treats tree cell editability specially and draws search
   * highlights.
   */
  protected class TreeTableUI extends LafTableUI
  {

    @Override
    protected Component prepareCellComponent(TableCellRenderer renderer, int row, int column, boolean isSelected)
    {
      boolean strict = strictMode;
      Component component = super.prepareCellComponent(renderer, row, column, isSelected);
      Color background = component.getBackground();
      // Only a background that is null or a UIResource is replaced, so a colour set explicitly by
      // the renderer is kept.
      if((background == null || background instanceof UIResource) && table.getColumnClass(column) == TreeColumn.class)
      {
        Color color;
        chooseColor:
        {
          // Editable tree cells, or any tree cell while highlighting is off, get the look-and-feel
          // white.
          if(isCellEditableAt(table, row, column) || !isHighlightEnabled())
          {
            color = NokiaLookAndFeel.getWhite();
            if(!strict)
              break chooseColor;
          }
          // Otherwise rows alternate between two UI colours: row 4 takes the even colour and row 5
          // the odd one.
          if(row % 2 == 0)
          {
            color = UIManager.getColor(strings[1]);
            if(strict)
              color = UIManager.getColor(strings[2]);
          } else
          {
            color = UIManager.getColor(strings[2]);
          }
        }
        component.setBackground(color);
      }
      // Flags the component when the next column is also a tree column.
      if(component instanceof JComponent && column + 1 < table.getColumnCount() && table.getColumnClass(column + 1) == TreeColumn.class)
        ((JComponent)component).putClientProperty(strings[0], Boolean.TRUE);
      return component;
    }

    /**
     * Tree cells follow the table-wide tree editable flag regardless of row.
     */
    @Override
    protected boolean isCellEditableAt(JTable table, int row, int column)
    {
      if(table.getColumnClass(column) == TreeColumn.class)
        return isTreeEditable();
      else
        return super.isCellEditableAt(table, row, column);
    }

    @Override
    protected void decorateLabel(JLabel label, int row, int column)
    {
      // The current search match is stored as a table client property; with none set nothing is
      // drawn.
      SearchMatch match = (SearchMatch)table.getClientProperty(strings[3]);
      if(match == null)
        return;
      // The match path gives a tree row, mapped to a view row when the model filters.
      int matchRow = ((TreeTable)table).getTree().getRowForPath(match.getPath());
      if(table.getModel() instanceof FilterableTableModel)
        matchRow = ((FilterableTableModel)table.getModel()).toViewRow(matchRow);
      if(row == matchRow && column == table.convertColumnIndexToView(match.getColumn()))
      {
        // The highlight spans start to start plus the text length, so a start of 3 with text of
        // length 3 covers characters 3 to 6.
        int start = match.getStart();
        String text = match.getText();
        GraphicsUtil.drawHighlight(label, start, match.getStart() + text.length(), ColorScheme.getHighlightColor());
      }
    }

    /**
     * Keys for UI colours and client properties, filled once by the static block below.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static
    {
      String[] values = new String[4];
      String[] target = values;
      int slot = 0;
      String encoded = "";
      int step = -1;
      // Step -1 fills slot 0 through the default case, cases 0 and 1 fill slots 1 and 2, and case
      // 2 fills slot 3 and assigns the array to strings.
      decode: while(true)
      {
        int current = step;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int position = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if(length == 1)
          state = 0;
        else
          state = 1;
        while(true)
        {
          if(state == 0)
          {
            char[] work = buffer;
            int at = position;
            while(true)
            {
              char ch = work[at];
              int key;
              switch(position % 5)
              {
              case 0:
                key = 31;
                break;

              case 1:
                key = 115;
                break;

              case 2:
                key = 64;
                break;

              case 3:
                key = 122;
                break;

              default:
                key = 32;
                break;
              }
              work[at] = (char)(ch ^ key);
              position++;
              if(limit != 0)
                break;
              work = buffer;
              at = limit;
            }
            state = 1;
            continue;
          }
          if(limit <= position)
          {
            String decoded = new String(buffer).intern();
            switch(current)
            {
            case 0:
              target[slot] = decoded;
              target = values;
              slot = 2;
              encoded = "";
              step = 1;
              continue decode;

            case 1:
              target[slot] = decoded;
              target = values;
              slot = 3;
              encoded = "";
              step = 2;
              continue decode;

            case 2:
              target[slot] = decoded;
              strings = values;
              break decode;

            default:
              target[slot] = decoded;
              target = values;
              slot = 1;
              encoded = "";
              step = 0;
              continue decode;
            }
          }
          state = 0;
        }
      }
    }
  }

}
