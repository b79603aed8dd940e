/*
 * Renders a CheckBoxTree node as a panel holding a tri-state check box, or an equal-width spacer
 * when the node's check is hidden, beside the component produced by a delegate tree renderer (a
 * DefaultTreeCellRenderer unless another is given). Each render call sets the check box from the
 * tree's CheckBoxTreeSelection, the tree's enabled and checkable flags, and hover and press points
 * the tree stores as client properties. It then asks the delegate for its component and adds it to
 * the panel. Calls from outside the event dispatch thread are queued onto it, and tool tips,
 * accessibility and the open, closed and leaf icons are forwarded to the delegate.
 */
package com.nokia.widgets.checkboxtree;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A Check box tree renderer that uses delegate rendering.
 */
public class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer, Serializable,
    Accessible {

  /**
   * Check box whose selected, pending, enabled, rollover and pressed state is rewritten per row
   * during rendering.
   */
  protected TriStateCheckBox checkBox                = null;
  /**
   * Invisible strut as wide as the check box, swapped in for rows whose check is hidden so that
   * their labels line up with the rows that show a box.
   */
  protected JComponent       spacer                  = null;
  /**
   * Renderer that draws the node itself; setDefaultTreeRenderer can replace it at any time.
   */
  protected TreeCellRenderer delegate;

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
            key = 125;
            break;
          case 1:
            key = 61;
            break;
          case 2:
            key = 65;
            break;
          case 3:
            key = 24;
            break;
          default:
            key = 44;
            break;
        }
        c[j] = (char) (c[j] ^ key);
      }
      s[i] = new String(c).intern();
    }
    lookupStrings = s;
  }

  public CheckBoxTreeRenderer() {
    this(new DefaultTreeCellRenderer());
  }

  /**
   * The border leaves 2 pixels above and 1 below each row. The published client property is the
   * check box width plus the 2-pixel layout gap, so a 16-pixel box gives 18.
   */
  public CheckBoxTreeRenderer(TreeCellRenderer delegate) {
    super();
    boolean alwaysUpdate = CheckBoxTree.alwaysUpdate;

    this.setName( lookupStrings[0]);
    checkBox = new TriStateCheckBox();
    spacer = (JComponent)Box.createHorizontalStrut(checkBox.getPreferredSize().width);
    checkBox.setSizeVariant( lookupStrings[1]);
    checkBox.setName( lookupStrings[3]);
    checkBox.setOpaque(false);
    spacer.setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));
    putClientProperty( lookupStrings[2], checkBox.getPreferredSize().width + 2);

    setLayout(new BorderLayout(2, 0));
    this.delegate = delegate;
    if (alwaysUpdate) {
      GraphicsUtil.counter++;
    }
  }

  public TreeCellRenderer getDelegate() {
    return delegate;
  }

  public void setDefaultTreeRenderer(TreeCellRenderer delegate) {
    this.delegate = delegate;
  }
  
  public TriStateCheckBox getCheckBox(){
    return checkBox;
  }

  @Override
  public Component getTreeCellRendererComponent(final JTree tree, final Object value,
                                                final boolean selected, final boolean expanded,
                                                final boolean leaf, final int row,
                                                final boolean hasFocus) {

    // Off the event dispatch thread the update is queued with invokeLater and the panel is
    // returned at once, still holding the state of whichever row was rendered last.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          updateTreeCell(tree, value, selected, expanded, leaf, row, hasFocus);
        }
      });
      if (!CheckBoxTree.alwaysUpdate) return this;
    }
    updateTreeCell(tree, value, selected, expanded, leaf, row, hasFocus);

    return this;
  }

  private void updateTreeCell(JTree tree, Object value, boolean selected, boolean expanded,
                              boolean leaf, int row, boolean hasFocus) {
    boolean alwaysUpdate = CheckBoxTree.alwaysUpdate;
    applyComponentOrientation(tree.getComponentOrientation());
    Component delegateComponent;
    // Check state needs a row path. A row with no path, or a tree that is not a CheckBoxTree,
    // skips the check box update and only gets the delegate component and the background.
    TreePath path = tree.getPathForRow(row);
    if (path != null && tree instanceof CheckBoxTree) {
      CheckBoxTreeSelection selection = ((CheckBoxTree)tree).getCheckSelection();
      if (selection != null) {
      checkBox.getModel().setArmed(false);
      checkBox.setEnabled(true);

      // A path reported as selected gets a checked box. Otherwise, when partial selection is
      // enabled and the path is partially selected, the box shows the pending state; any other
      // path shows unchecked.
      boolean thisOrAncestorChecked = selection.isPathSelected(
                                                path, selection.isPartialSelectionEnabled());

      if (thisOrAncestorChecked) {
        checkBox.setSelected(true);
      }

      if (!thisOrAncestorChecked || alwaysUpdate) {
        if (selection.isPartialSelectionEnabled() && selection.isPartiallySelected(path)) {
          checkBox.setPending(true);
          if (alwaysUpdate) checkBox.setSelected(false);
        }
        else {
          checkBox.setSelected(false);
        }
      }
      // Enabled only when the tree is enabled, the tree is checkable and this path is enabled.
      boolean enabled = tree.isEnabled() && ((CheckBoxTree)tree).isCheckable() &&
                        ((CheckBoxTree)tree).isPathEnabled(path);
     checkBox.setEnabled(enabled);

     // The point's x coordinate holds a row number, not a pixel position. The box shows rollover
     // only on that row, so x = 3 lights row 3 and clears every other row.
     Point p = (Point)tree.getClientProperty( lookupStrings[6]);
     if (p != null) {
       if (row == (int)p.getX()) {
         checkBox.getModel().setRollover(true);
         if (alwaysUpdate) checkBox.getModel().setRollover(false);
       }
       else {
         checkBox.getModel().setRollover(false);
  
       }
     }
     // The press point uses the same row encoding: that row's box is drawn pressed and armed, and
     // the pressed flag is cleared on other rows.
     p = (Point)tree.getClientProperty( lookupStrings[8]);
     if (p != null) {
       if (row == (int)p.getX()) {
         checkBox.getModel().setPressed(true);
         checkBox.getModel().setArmed(true);
         if (alwaysUpdate) checkBox.getModel().setPressed(false);
       }
       else {
         checkBox.getModel().setPressed(false);
       }
     }
      }
    }
    // Children are re-added on every call: the spacer for a hidden check, otherwise the check box.
    // The delegate component, added without a constraint, goes into the BorderLayout center. With
    // no delegate, neither the check box nor a node component is added.
    if (delegate != null) {
      delegateComponent = (JComponent)delegate.getTreeCellRendererComponent(tree, value, selected, 
                                                                            expanded, leaf, row, hasFocus);
      if (path != null && tree instanceof CheckBoxTree && 
          !((CheckBoxTree)tree).isCheckVisible(path)) {
        remove(checkBox);
        add(spacer,  lookupStrings[4]);
      }
      else {
        remove(spacer);
        add(checkBox,  lookupStrings[5]);
        if (alwaysUpdate) {
          remove(checkBox);
          add(spacer,  lookupStrings[4]);
        }
      }
      add(delegateComponent);
    }
    // Selected rows take a color looked up from UIManager; unselected rows are painted white
    // rather than in the tree's background color.
    setBackground(selected ? UIManager.getColor( lookupStrings[7]) : Color.WHITE);
    
  }

  @Override
  public String getToolTipText(MouseEvent ev) {
    // The mouse point is shifted left by the check box width so the delegate sees coordinates in
    // its own area; a point at x=30 with a 16-pixel box reaches it as x=14. When the delegate is
    // not a JComponent or gives no text, the panel's own tool tip is used instead.
    if (delegate instanceof JComponent) {

      // translate the event coordinates to delegate
      Point p = ev.getPoint();
      p.translate(-checkBox.getWidth(), 0);

      // create a delegate event and call its toolTipText evaluation
      MouseEvent delegateEvent = new MouseEvent((JComponent)delegate, ev.getID(), ev.getWhen(), 
                                                ev.getModifiers(), p.x, p.y, ev.getClickCount(),
                                                ev.isPopupTrigger());
      String text = ((JComponent)delegate).getToolTipText(delegateEvent);

      if (text != null)
        return text;
    }
    return super.getToolTipText(ev);
  }

  /**
   * These icon accessors cast the delegate, so they need it to be a DefaultTreeCellRenderer.
   */
  public void setOpenIcon(final Icon icon){
    ((DefaultTreeCellRenderer)delegate).setOpenIcon(icon);
  }

  public Icon getOpenIcon(){
    return ((DefaultTreeCellRenderer)delegate).getOpenIcon();
  }

  public void setClosedIcon(final Icon icon){
    ((DefaultTreeCellRenderer)delegate).setClosedIcon(icon);
  }

  public Icon getClosedIcon(){
    return ((DefaultTreeCellRenderer)delegate).getClosedIcon();
  }

  public void setLeafIcon(final Icon icon){
    ((DefaultTreeCellRenderer)delegate).setLeafIcon(icon);
  }

  public Icon getLeafIcon(){
    return ((DefaultTreeCellRenderer)delegate).getLeafIcon();
  }
  
  /**
   * Borrows the delegate's accessible context on the first request and caches it in the inherited
   * field, so a later change of delegate does not replace it.
   */
  @Override
  public AccessibleContext getAccessibleContext()
  {
    if (accessibleContext == null && delegate instanceof JComponent) {
      accessibleContext = ((JComponent)delegate).getAccessibleContext();
    }
    return accessibleContext;
  }
}
