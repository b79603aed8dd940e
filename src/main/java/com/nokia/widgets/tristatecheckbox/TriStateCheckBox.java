package com.nokia.widgets.tristatecheckbox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * A check box with three states: checked, unchecked and partly checked
 * (pending). A pending box is drawn unchecked with a bar across it;
 * setSelected ends the pending state.
 */
public class TriStateCheckBox extends JCheckBox {

  private boolean pending;

  private boolean readOnly;

  public TriStateCheckBox() {
    setIcon(new PendingIcon());
    // a click or the space key toggles the model, not setSelected
    addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        pending = false;
      }
    });
  }

  /**
   * @param pending true for the partly checked state
   */
  public void setPending(boolean pending) {
    if (pending) {
      super.setSelected(false);
    }
    this.pending = pending;
    repaint();
  }

  @Override
  public void setSelected(boolean b) {
    pending = false;
    super.setSelected(b);
    repaint();
  }

  /**
   * @param readOnly true to show the state but ignore the mouse and the keyboard
   */
  public void setReadOnly(boolean readOnly) {
    this.readOnly = readOnly;
  }

  public boolean isReadOnly() {
    return readOnly;
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    if (!readOnly) {
      super.processMouseEvent(e);
    }
  }

  @Override
  protected void processKeyEvent(KeyEvent e) {
    if (!readOnly) {
      super.processKeyEvent(e);
    }
  }

  public void setSizeVariant(String sizeVariant) {
    putClientProperty("JComponent.sizeVariant", sizeVariant);
  }

  /** The look and feel's check box icon, with the bar of the pending state. */
  private class PendingIcon implements Icon {

    private Icon box() {
      return UIManager.getIcon("CheckBox.icon");
    }

    public int getIconWidth() {
      return box().getIconWidth();
    }

    public int getIconHeight() {
      return box().getIconHeight();
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
      box().paintIcon(c, g, x, y);
      if (pending) {
        int w = getIconWidth();
        int h = getIconHeight();
        g.setColor(isEnabled() ? getForeground() : Color.GRAY);
        g.fillRect(x + w / 4, y + h / 2 - 1, w - w / 2, 2);
      }
    }
  }
}
