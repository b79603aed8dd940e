/*
 * Renders each row of a CheckBoxList as one reused panel holding a check box beside a FieldLabel.
 * For every row, getListCellRendererComponent refreshes the panel in a fixed order: orientation,
 * check box state, label, border, then colors, and returns the same instance. The checked state is
 * read from the list's check selection model at the model index, which differs from the view index
 * when the list model is an IndexMapModel. The static border is fetched from UIManager once, by
 * the first instance constructed, and then shared by every instance.
 */
package com.nokia.widgets.checkboxlist;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.labels.FieldLabel;
import com.nokia.widgets.list.IndexMapModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * A list cell renderer that is made of a check box and a label.
 * 
 * @see com.nokia.widgets.checkboxlist.CheckBoxListRenderer.UIResourceRenderer
 */
public class CheckBoxListRenderer extends JPanel implements ListCellRenderer, Serializable {
  private static final long   serialVersionUID = 1L;

  /**
   * Check box whose model state is rewritten on each render call, so that a previous row's
   * checked, enabled or rollover look does not carry over.
   */
  protected JCheckBox         checkBox         = null;
  protected FieldLabel label;


  /**
   * Border used for unfocused cells and shared by all instances; it is read only in the first
   * constructor call, so a later UIManager change is not picked up.
   */
  protected static Border     border;

  /**
   * When set, the update steps go on past their usual early returns.
   */
  public static boolean       alwaysUpdate;

  /**
   * Static guard, so only the first renderer constructed performs the border lookup.
   */
  private static boolean      initialized;
  private static final String[] lookupStrings;
  static {
    String[] s = new String[9];
    s[0] = "";
    s[1] = "";
    s[2] = "";
    s[3] = "";
    s[4] = "";
    s[5] = "";
    s[6] = "";
    s[7] = "";
    s[8] = "";
    // Each entry is XOR-scrambled with a five-step key.
    for (int i = 0; i < s.length; i++) {
      char[] c = s[i].toCharArray();
      for (int j = 0; j < c.length; j++) {
        int key;
        switch (j % 5) {
          case 0:
            key = 41;
            break;
          case 1:
            key = 76;
            break;
          case 2:
            key = 32;
            break;
          case 3:
            key = 127;
            break;
          default:
            key = 78;
            break;
        }
        c[j] = (char) (c[j] ^ key);
      }
      s[i] = new String(c).intern();
    }
    lookupStrings = s;
    initialized = false;
  }
  
  /**
   * Builds the child layout once: a transparent, borderless check box fixed at 20x20 so the
   * panel's own background shows through, and a transparent label beside it. The check box width
   * is also published as a client property on the panel.
   */
  public CheckBoxListRenderer() 
  {

    if (!initialized) { 
      border      = UIManager.getBorder( lookupStrings[0]);
      initialized = true;
    }
    checkBox = new JCheckBox();
    checkBox.setPreferredSize(new Dimension(20,20));
    checkBox.putClientProperty( lookupStrings[1],  lookupStrings[4]);
    checkBox.setOpaque(false);
    checkBox.setBackground(null);
    checkBox.setForeground(null);
    checkBox.setBorder(BorderFactory.createEmptyBorder());

    label = FieldLabel.create();
    label.setOpaque(false);
    label.setBackground(null);

    putClientProperty( lookupStrings[5], checkBox.getPreferredSize().width);

    setLayout(new BorderLayout(0, 0));
    add(checkBox,  lookupStrings[3]);
    add(label, lookupStrings[2]);
    if (alwaysUpdate) {
    	GraphicsUtil.counter++; 
    }
  }

  /**
   * The JList calls this for every painted row and always gets the same panel back, so every piece
   * of state that can differ between rows must be reset here.
   */
  public java.awt.Component getListCellRendererComponent(
      JList list,
      Object value,
      int index,
      boolean isSelected,
      boolean cellHasFocus) 
  {
    applyComponentOrientation(list.getComponentOrientation());
    updateCheckBox(list, index);
    updateLabel(list, value, isSelected);
    updateBorder(isSelected, cellHasFocus);
    updateColors(list, isSelected);

    return this;
  }

  /**
   * Selected rows of an enabled list take the list's selection colors; unselected rows, and every
   * row of a disabled list, take the list's normal colors.
   */
  private void updateColors(JList list, boolean isSelected) {
    if (isSelected && list.isEnabled()) {
      setBackground(list.getSelectionBackground());
      setForeground(list.getSelectionForeground());
      if (!alwaysUpdate) return;
    }
    setBackground(list.getBackground());
    setForeground(list.getForeground());
  }

  /**
   * A focused, selected cell tries the selected-focus border first and falls back to the plain
   * focus border when that lookup returns null; a focused, unselected cell goes straight to the
   * plain focus border; an unfocused cell gets the shared static border.
   */
  private void updateBorder(boolean isSelected, boolean cellHasFocus) {
    Border b = null;
    if (cellHasFocus) {
      if (isSelected) {
        b = UIManager.getBorder( lookupStrings[7]);
      }
      if (b == null) {
        b = UIManager.getBorder( lookupStrings[6]);
      }
    } else {
        b = border; 
    }
    setBorder(b);
  }

  /**
   * An Icon value is shown as an icon with no text. Any other value is shown as text, and null or
   * the empty string becomes a single space so the row keeps the height of a line of text.
   */
  private void updateLabel(JList list, Object value, boolean isSelected) {
	  label.setEnabled(list.isEnabled());
	  label.setFont(list.getFont());

	  if (value instanceof Icon) {
		  label.setIcon((Icon)value);
		  label.setText("");
		  if (!alwaysUpdate) return;
	  }
	  label.setIcon(null);
	  label.setText(value==null || "".equals(value)?" ":value.toString());
	  label.setForeground(isSelected?list.getSelectionForeground():list.getForeground());
  }

  /**
   * The list is cast to CheckBoxList, so this renderer works only with that list type. When the
   * list has no check selection model, the check box is left untouched.
   */
  private void updateCheckBox(JList list, int index) {
    CheckBoxList cbl = (CheckBoxList)list;
    DefaultListSelectionModel m = cbl.getCheckSelectionModel();
    if (m != null) {
      // The box is enabled only when the list is enabled, the list is checkable and this
      // particular row is enabled.
      boolean enabled = list.isEnabled() && cbl.isCheckable() &&
                        cbl.isRowEnabled(index);

      checkBox.setEnabled(enabled);
      // Armed is cleared so that a pressed look from earlier rendering never shows on this row.
      checkBox.getModel().setArmed(false);
      // The check model is indexed by model rows, while index is a view row. For example, if an
      // IndexMapModel maps view row 2 to model row 5, the box shows whether index 5 is checked.
      int modelIndex = toModelIndex(list, index);
      checkBox.setSelected(m.isSelectedIndex(modelIndex));

      if (isPointerOverCell(list, index)) {
        checkBox.getModel().setRollover(true);
        if (!alwaysUpdate) return;
      }
      checkBox.getModel().setRollover(false);
    }
  }

  /**
   * Converts a view row to a model row only when the list model is an IndexMapModel; otherwise the
   * index is returned unchanged.
   */
  private int toModelIndex(JList list, int index) {
    if (list.getModel() instanceof IndexMapModel)
      index = ((IndexMapModel)list.getModel()).mapIndex(index);
    return index;
  }

  /**
   * The pointer position comes from a list client property, where -1 in either coordinate means no
   * pointer. The row must equal locationToIndex and the point must also lie inside that row's
   * bounds, because locationToIndex returns the nearest row even for a point below the last one.
   */
  private boolean isPointerOverCell(JList list, int index) {
    Point p = (Point)list.getClientProperty(lookupStrings[8]);
    if (p != null && p.getX() != -1.0 && p.getY() != -1.0) {
      int i = list.locationToIndex(p);
      Rectangle cellBounds = list.getCellBounds(index, index);
      if (index == i) {
        return cellBounds.contains(p);
      }
    }
    return false;
  }
  
  /**
   * A subclass of CheckBoxListRenderer that implements UIResource.
   */
  public static class UIResourceRenderer extends CheckBoxListRenderer implements UIResource {
    
  }
}
