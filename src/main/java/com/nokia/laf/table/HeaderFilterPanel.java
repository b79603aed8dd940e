/*
 * A header cell that can hold an auxiliary component centred near its top and an optional
 * clear-filter button at its lower right. The layout is null, so setBounds places both children by
 * hand each time the panel is resized. When clicked, the button walks from the parent scroll pane
 * to its column header and asks a ResizableTableHeaderUI to dispose its filter editors. One
 * CloseIcon, whose colours come from GraphicsUtil lookups, is shared by every button the panel
 * creates; setClearAllButtonActive recolours it, and setClearFilterButtonShown creates or removes
 * the button.
 */
package com.nokia.laf.table;

import com.nokia.laf.ResizableTableHeaderUI;
import com.nokia.laf.borders.HeaderBorder;
import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.icons.CloseIcon;
import com.nokia.widgets.table.HeaderCellRenderer;
import com.nokia.widgets.util.Messages;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class HeaderFilterPanel extends HeaderCellRenderer implements UIResource {

    /**
     * Null while no button is shown; setBounds and setClearFilterButtonShown both check for null
     * first.
     */
    private JButton clearFilterButton;
    /**
     * Made once in the constructor and reused by each new button, so colour changes apply to
     * whichever button is current.
     */
    private CloseIcon clearIcon;
    /**
     * At most one auxiliary child at a time; setAuxiliaryComponent swaps or removes it.
     */
    private JComponent auxiliaryComponent;

    /**
     * The panel starts disabled and transparent, with a null layout so setBounds alone places its
     * children. The icon is 13 pixels and filled, with two colours looked up by string-table key.
     */
    public HeaderFilterPanel() {
        super();
        setEnabled(false);
        setLayout(null);
        setOpaque(false);
        putClientProperty(strings[4], true);
        setBorder(BorderFactory.createCompoundBorder(new HeaderBorder(false), BorderFactory.createEmptyBorder()));

        clearIcon = new CloseIcon();
        clearIcon.setIconSize(13);
        clearIcon.setFilled(true);
        clearIcon.setPrimaryColor(GraphicsUtil.getColor(strings[3]));
        clearIcon.setSecondaryColor(GraphicsUtil.getColor(strings[2]));
    }

    @Override
    public void addNotify() {
        super.addNotify();
        Container parent = getParent();
        if (parent instanceof JComponent) {
            putClientProperty(strings[0], SwingUtilities.getRootPane(parent));
        }
    }

    /**
     * Null removes the current component, if any. The same component again changes nothing, and a
     * different one replaces the old one. Revalidate and repaint happen only when the children
     * actually change.
     */
    public void setAuxiliaryComponent(JComponent c) {
        if (c == null) {
            if (auxiliaryComponent != null) {
                remove(auxiliaryComponent);
                auxiliaryComponent = null;
                revalidate();
                repaint();
            }
        } else if (c != auxiliaryComponent) {
            if (auxiliaryComponent != null) {
                remove(auxiliaryComponent);
            }
            auxiliaryComponent = c;
            add(auxiliaryComponent);
            revalidate();
            repaint();
        }
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (clearFilterButton != null) {
            JScrollPane pane = (JScrollPane) getParent();
            if (pane != null && pane.getVerticalScrollBarPolicy() == JScrollPane.VERTICAL_SCROLLBAR_ALWAYS) {
                Dimension dimension = clearFilterButton.getPreferredSize();
                clearFilterButton.setBounds((int) (getWidth() - dimension.getWidth()) - 2, getHeight() - dimension.height - 7, dimension.width, dimension.height);
                if (TableSupport.flag != 0) {
                    clearFilterButton.setBounds(-1, -1, 0, 0);
                }
            } else {
                clearFilterButton.setBounds(-1, -1, 0, 0);
            }
        }
        if (auxiliaryComponent != null) {
            Dimension paintingDimension = auxiliaryComponent.getPreferredSize();
            // The auxiliary child is centred horizontally, 3 pixels from the top; a 40x20 child in
            // a 120-wide panel gets x = (120-40)/2 = 40.
            auxiliaryComponent.setBounds((int) (getWidth() - paintingDimension.getWidth()) / 2, 3, paintingDimension.width, paintingDimension.height);
        }
    }

    /**
     * Only the primary colour changes, to one of two keyed colours; the shared icon shows it the
     * next time the button paints.
     */
    public void setClearAllButtonActive(boolean active) {
        clearIcon.setPrimaryColor(active ? GraphicsUtil.getColor(strings[5]) : GraphicsUtil.getColor(strings[6]));
    }

    /**
     * When true, any existing button is removed and a new one is built with a fresh listener, so
     * repeated calls never leave two buttons. When false, the current button is removed and the
     * field is cleared. The flag check decides whether the true path also runs the removal step.
     */
    public void setClearFilterButtonShown(boolean showClearFilter) {
        if (showClearFilter) {
            if (clearFilterButton != null) {
                remove(clearFilterButton);
            }
            clearFilterButton = new JButton(clearIcon);
            // The rollover icon is the same icon, so hovering does not change its look.
            clearFilterButton.setRolloverIcon(clearIcon);
            clearFilterButton.setFocusable(false);
            GraphicsUtil.configureButton(clearFilterButton);
            clearFilterButton.setToolTipText(Messages.get(strings[1]));
            clearFilterButton.setBorder(BorderFactory.createEmptyBorder());
            clearFilterButton.addActionListener(new ActionListener() {
                                      @Override
                                      public void actionPerformed(ActionEvent e) {
                                          // The parent is read when the button is clicked, not
                                          // when it is built; each step must match its type, or
                                          // the click does nothing.
                                          Container parent = getParent();
                                          if (parent instanceof JScrollPane) {
                                              JScrollPane pane = (JScrollPane) parent;
                                              if (pane.getViewport().getView() instanceof JTable) {
                                                  if (pane.getColumnHeader().getView() instanceof JTableHeader) {
                                                      JTableHeader header = (JTableHeader) pane.getColumnHeader().getView();
                                                      if (header.getUI() instanceof ResizableTableHeaderUI) {
                                                          ResizableTableHeaderUI ui = (ResizableTableHeaderUI) header.getUI();
                                                          // The filter editors are disposed by the header's
                                                          // UI, and then this panel repaints to refresh its
                                                          // own look.
                                                          ui.disposeFilterEditors();
                                                          repaint();
                                                      }
                                                  }
                                              }
                                          }
                                      }
                                  }
            );
            add(clearFilterButton);
            revalidate();
            repaint();
            if (TableSupport.flag == 0) return;
        }
        if (clearFilterButton != null) {
            remove(clearFilterButton);
            clearFilterButton = null;
            revalidate();
            repaint();
        }
    }


    /**
     * Seven keys, used for client properties (0 and 4), the tooltip message (1) and the icon
     * colours (2, 3, 5, 6).
     */
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // The default case fills slot 0, cases 0 to 4 fill slots 1 to 5, and case 5 fills slot 6,
        // then stores the array in strings and leaves the loop.
        String[] decoded = new String[7];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextCase = -1;
        outer: while (true) {
            int currentCase = nextCase;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int index = pos;
                    while (true) {
                        char ch = work[index];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 13;
                                break;
                            case 1:
                                key = 25;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 64;
                                break;
                            default:
                                key = 23;
                                break;
                        }
                        work[index] = (char) (ch ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        index = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int end = limit;
                    switch (currentCase) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "";
                            nextCase = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "";
                            nextCase = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "";
                            nextCase = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "";
                            nextCase = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            target = decoded;
                            slot = 6;
                            encoded = "";
                            nextCase = 5;
                            continue outer;
                        case 5:
                            target[slot] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextCase = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

}
