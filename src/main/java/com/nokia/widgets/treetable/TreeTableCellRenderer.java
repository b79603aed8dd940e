/*
 * A JTree subclass that a JTable uses as the cell renderer for the tree column, so one tree draws
 * that column for every row. Each call to getTableCellRendererComponent records the row to show,
 * the focus flag and the column, and picks a background. setBounds then makes the tree as tall as
 * the whole table, and paint shifts the graphics up so only the recorded row lands in the cell.
 * The table passed to the constructor is read by setExpandedState, setBounds, isRowSelected and
 * paint.
 */
package com.nokia.widgets.treetable;

import com.nokia.laf.FrameColors;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.tree.TreeView;
import com.nokia.widgets.util.OrientationUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeTableCellRenderer extends TreeView implements TableCellRenderer{
  /**
   * Rebuilding each color from getRGB gives an opaque plain Color instead of keeping the look and
   * feel's own object.
   */
  private Color selectionColor = new Color(FrameColors.getSelectionColor().getRGB());        
  private Color oddRowColor = new Color(UIManager.getColor(strings[6]).getRGB());
  private Color evenRowColor=new Color(UIManager.getColor(strings[5]).getRGB());
  private JTable table;
  /**
   * Model-side row of the last rendered cell; paint uses it as a tree row index for the vertical
   * offset and for the focus rectangle.
   */
  private int renderRow;
  private boolean focused;
  private int column;

  private static final String[] strings = {
    decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode("")
  };

  /**
   * XORs each char with a key picked by its position modulo 5; for example index 7 gives 7 % 5 =
   * 2, so mask 120. The result is interned.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    while (index < chars.length) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 115;
          break;
        case 1:
          mask = 125;
          break;
        case 2:
          mask = 120;
          break;
        case 3:
          mask = 38;
          break;
        default:
          mask = 21;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
      index++;
    }
    return new String(chars).intern();
  }

  public TreeTableCellRenderer(TreeModel model, JTable table) {
    super(model);    
    this.table = table;
    putClientProperty(strings[7], true);
  }
  
  @Override
  protected void setExpandedState(TreePath path, boolean isExpanded) {
    // A table client property is read before the expand or collapse and written back afterwards,
    // and a FALSE value is set on the table while super.setExpandedState runs.
    Object oldValue = table.getClientProperty(strings[4]);
    table.putClientProperty(strings[2], Boolean.FALSE);
    super.setExpandedState(path, isExpanded);
    table.putClientProperty(strings[3], oldValue);
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    // Mouse events with Ctrl or Shift held never reach the tree's own handling.
    boolean doDefault = !(e.isControlDown() || e.isShiftDown());
    if(doDefault) {
      super.processMouseEvent(e);
    }
  }

  /**
   * @see TableCellRenderer#getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)
   */        
  @Override
  public Component getTableCellRendererComponent(JTable jTable, Object o, boolean selected, boolean focused, int row, int column) {    
    // When strict mode is off, each matching branch returns at once. In strict mode control falls
    // through to the end, where setBackground(null) replaces the colour set earlier.
    boolean loop = !TreeTable.strictMode;
    renderRow = row;
    if (jTable.getModel() instanceof FilterableTableModel) {
      renderRow = ((FilterableTableModel) jTable.getModel()).convertRowIndexToModel(row);
    }   
    this.focused = focused;
    this.column = column;
    putClientProperty(strings[0], null);
    if(selected) {      
      setBackground(selectionColor);
      setForeground(jTable.getSelectionForeground());
      putClientProperty(strings[1], (new int[] {row}));
      if(loop) return this;
    }
    if(OrientationUtils.isStriped(jTable, row)) {      
        // Alternates by view row: for example, row 3 gives 3 % 2 = 1, so oddRowColor.
        setBackground(row % 2 == 0 ? evenRowColor : oddRowColor);
        if(loop) return this;
      }

    // With a null background, Swing gives the tree its parent's background.
    setBackground (null);
    return this;
  }

  /**
   * @see java.awt.Component#setBounds(int, int, int, int)
   */
  @Override
  public void setBounds(int x, int y, int width, int height) {
    // The requested y and height are ignored. The tree sits at y 0 and is as tall as the table, so
    // every row is laid out and paint can translate to the one it wants.
    super.setBounds(x, 0, width, table.getHeight());
  }

  /**
   * @see javax.swing.JTree#isRowSelected(int)
   */
  @Override
  public boolean isRowSelected(int row) {
    int modelRow = row;
    if ( table != null && table.getModel() instanceof FilterableTableModel) {
      modelRow = ((FilterableTableModel) table.getModel()).convertRowIndexToView(modelRow);
    }
    return super.isRowSelected(modelRow);
  }
  

  @Override
  public void paint(Graphics g) {
    // Moves drawing up by renderRow rows plus one pixel; for example, renderRow 4 with row height
    // 20 translates by -81.
    g.translate(0, -renderRow * getRowHeight()-1);
    super.paint(g);
    if(focused) {
      int row = table.getSelectedRow();
      if (row < 0) {
    	  return;
      }
      int width = table.getCellRect(row, column, false).width;
      Rectangle r = getRowBounds(renderRow);
      // Starts at x 0 and is one pixel narrower and shorter than the cell, so the border lines
      // stay inside it.
      r = new Rectangle(0, r.y, width-1, r.height-1);
      GraphicsUtil.drawFocusBorder((Graphics2D) g, r);
    }
  }
}
