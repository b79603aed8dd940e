/*
 * A popup menu for a table header that lets the user sort, filter or group the rows by the header
 * column that was last pressed. The constructor adds a mouse listener to the header that records
 * the pressed view column in selectedColumn. Just before the popup shows, it adds a toolkit-wide
 * event listener, marks the radio items that match the model's current sort, filter and group
 * state, and enables or disables the submenus for that column. Choosing an item runs a
 * FilterAction, which converts the view column to a model index, passes an order to the
 * FilterableTableModel behind the header's table, and repaints the header. uninstall detaches the
 * header listener again.
 */
package com.nokia.laf.table;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.laf.util.PopupEventListener;
import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.util.Messages;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.UIResource;
import javax.swing.table.JTableHeader;

public class ColumnPopupMenu extends JPopupMenu implements UIResource, PopupMenuListener {
    /**
     * Never added to sortMenu; selecting it through the shared button group clears the ascending
     * and descending marks when the pressed column is not the sort column.
     */
    private JRadioButtonMenuItem resetSortItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem ascendingItem;
    private JRadioButtonMenuItem descendingItem;
    /**
     * Hidden reset item for the filter group, never added to filterMenu, used the same way as
     * resetSortItem.
     */
    private JRadioButtonMenuItem resetFilterItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem firstFilterItem;
    private JRadioButtonMenuItem secondFilterItem;
    /**
     * Hidden reset item for the group submenu, never added to groupMenu, so a clear state needs no
     * visible entry.
     */
    private JRadioButtonMenuItem resetGroupItem = new JRadioButtonMenuItem();
    private JRadioButtonMenuItem firstGroupItem;
    private JRadioButtonMenuItem secondGroupItem;
    private JMenu sortMenu;
    private JMenu filterMenu;
    private JMenu groupMenu;

    /**
     * View index of the header column under the latest mouse press, or -1 before any press or when
     * the press hit no column; every action and menu update guards or converts this value.
     */
    private int selectedColumn = -1;

    /**
     * These constants have two roles: as an order passed to the model (1 or 2), and as an action
     * type where 1 means sort, 2 filter and 3 group.
     */
    private static final int MODE_FIRST = 1;
    private static final int MODE_SECOND = 2;
    private static final int MODE_THIRD = 3;
    /**
     * Kept in a field so uninstall can remove exactly the listener that the constructor added.
     */
    private MouseListener headerMouseListener;
    /**
     * Added to the AWT toolkit only while the popup is showing, and removed when it hides or is
     * cancelled.
     */
    private PopupEventListener eventListener;

    /**
     * The invoker is set to the header before anything else, because every later method casts
     * getInvoker() to JTableHeader.
     */
    public ColumnPopupMenu(JTableHeader header) {
        super();
        addPopupMenuListener(this);
        setInvoker(header);
        headerMouseListener = new HeaderPressTracker();
        header.addMouseListener(headerMouseListener);
        eventListener = new PopupEventListener(this);

        // Submenu titles are looked up through Messages with keys from the class string table,
        // entries 0 to 2.
        sortMenu = new JMenu(Messages.get(strings[0]));
        // Ascending uses order 1 and descending order 2, both with action type 1, so both go to
        // setSortOrder.
        ascendingItem = new JRadioButtonMenuItem(new FilterAction(MODE_FIRST, MODE_FIRST));
        descendingItem = new JRadioButtonMenuItem(new FilterAction(MODE_SECOND, MODE_FIRST));
        // The group is not stored; adding a button to a ButtonGroup links it to the button's
        // model, so the three items stay mutually exclusive.
        new MenuItemGroup(ascendingItem, descendingItem, resetSortItem);
        sortMenu.add(ascendingItem);
        sortMenu.add(descendingItem);

        filterMenu = new JMenu(Messages.get(strings[1]));
        // Filter items use action type 2 and reach setFilterOrder with order 1 or 2.
        firstFilterItem = new JRadioButtonMenuItem(new FilterAction(MODE_FIRST, MODE_SECOND));
        secondFilterItem = new JRadioButtonMenuItem(new FilterAction(MODE_SECOND, MODE_SECOND));
        new MenuItemGroup(firstFilterItem, secondFilterItem, resetFilterItem);
        filterMenu.add(firstFilterItem);
        filterMenu.add(secondFilterItem);

        groupMenu = new JMenu(Messages.get(strings[2] ));
        // Group items use action type 3 and reach setGroupOrder with order 1 or 2.
        firstGroupItem = new JRadioButtonMenuItem(new FilterAction(MODE_FIRST, MODE_THIRD));
        secondGroupItem = new JRadioButtonMenuItem(new FilterAction(MODE_SECOND, MODE_THIRD));
        new MenuItemGroup(firstGroupItem, secondGroupItem, resetGroupItem);
        groupMenu.add(firstGroupItem);
        groupMenu.add(secondGroupItem);

        add(sortMenu);
        add(filterMenu);
        add(groupMenu);
        if (TableSupport.flag != 0) {
            GraphicsUtil.counter++;
        }
    }

    /**
     * Removes only the header mouse listener; the toolkit listener is removed each time the popup
     * hides or is cancelled.
     */
    public void uninstall() {
        getInvoker().removeMouseListener(headerMouseListener);
    }

    // Menu item actions, find the appropriate filterable table model and set the ordering/filtering/grouping to it
    private class FilterAction extends AbstractAction {
        /**
         * Order sent to the model, 1 or 2; it also picks which label the item shows.
         */
        private int order;
        /**
         * Picks the model call: 1 for sort, 2 for filter, 3 for group.
         */
        private int actionType;

        /**
         * Three entries: entry 2 is the Action property key for the label, and entries 1 and 0 are
         * the message keys for order 1 and for the other order.
         */
        private static final String[] actionStrings;

        // decodes the obfuscated string table
        static {
            // Builds one string per pass of the outer loop: the default case fills slot 0, case 0
            // fills slot 1, and case 1 fills slot 2, then stores the array in actionStrings and
            // leaves the loop.
            String[] decoded = new String[3];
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
                // A one-character buffer begins with the XOR step; any other length goes straight
                // to the completion check.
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
                            // Each character is XORed with one of five keys, chosen by its
                            // position modulo 5.
                            switch (pos % 5) {
                                case 0:
                                    key = 119;
                                    break;
                                case 1:
                                    key = 81;
                                    break;
                                case 2:
                                    key = 9;
                                    break;
                                case 3:
                                    key = 105;
                                    break;
                                default:
                                    key = 90;
                                    break;
                            }
                            work[index] = (char) (ch ^ key);
                            pos++;
                            // The inner loop handles one character per entry and then returns to
                            // the completion check.
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            index = limit;
                        }
                        state = 1;
                        continue;
                    }
                    // When the position reaches the length, the buffer becomes an interned string,
                    // and the current case chooses its slot and the next one.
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
                                actionStrings = decoded;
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

        /**
         * Label example: order 1 gives Messages.get(actionStrings[1]); any other order, such as 2,
         * gives Messages.get(actionStrings[0]).
         */
        public FilterAction(int order, int modeType) {
            this.order = order;
            actionType = modeType;
            putValue(actionStrings[2], order == MODE_FIRST ? Messages.get(actionStrings[1]) : Messages.get(actionStrings[0]));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int flag = TableSupport.flag;
            FilterableTableModel filterModel = getFilterModel();
            // Nothing changes until a header press has set a non-negative column and the table's
            // model is a FilterableTableModel.
            if (selectedColumn >= 0 && filterModel != null) {
                // The model index is needed because the user may have moved columns; for example,
                // view column 0 might be model column 3.
                int convertedCol = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(selectedColumn);
                if (actionType == MODE_FIRST) {
                    // When sorting moves to another column, the model's sorting is reset before
                    // the new order is set.
                    if (convertedCol != filterModel.getSortColumn()) filterModel.resetSorting();
                    filterModel.setSortOrder(order, convertedCol);
                    if (flag == 0) {
                        getInvoker().repaint();
                        return;
                    }
                }
                if (actionType == MODE_SECOND) {
                    filterModel.setFilterOrder(order, convertedCol);
                    if (flag == 0) {
                        getInvoker().repaint();
                        return;
                    }
                }
                if (actionType == MODE_THIRD) {
                    filterModel.setGroupOrder(order, convertedCol);
                }
                // A repaint lets the header show the new sort, filter or group state.
                getInvoker().repaint();
            }
        }
    }



    /**
     * Returns null when the invoker, its table or a FilterableTableModel is missing; each caller
     * checks for null before using the result.
     */
    private FilterableTableModel getFilterModel() {
        JTableHeader header = (JTableHeader) getInvoker();

        if (header != null && header.getTable() != null && (header.getTable().getModel() instanceof FilterableTableModel)) {
            return (FilterableTableModel) header.getTable().getModel();
        }
        return null;
    }

    // PopupMenuListener interface implementation

    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        // Cancelling and hiding both remove the toolkit listener, so it never outlives one showing
        // of the popup.
        Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // The order matters: the listener goes in first, then the radio selection and the enabled
        // state are both read from the model as it is at show time.
        installEventListener();
        updateSelection();
        updateMenuState();
    }

    private void installEventListener() {
        // The mask covers window and mouse events from the whole application, not just this menu.
        Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, AWTEvent.WINDOW_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK);
    }

    //Update the menu items with the stored ordering/filtering/grouping information
    private void updateMenuState() {
        // The sort menu is always re-enabled first; if the pressed column is not sortable, all
        // three submenus are disabled. Otherwise filtering needs a sort column other than the
        // pressed one, and grouping also needs a filter column that differs from it. Example: sort
        // on model column 2, filter on 4, press on 5 gives filter and group enabled; press on 2
        // disables both. If the model is missing, only the sort menu's state changes.
        FilterableTableModel filterModel = getFilterModel();

        sortMenu.setEnabled(true);
        if (filterModel != null) {
            JTableHeader header = (JTableHeader) getInvoker();
            if (header != null && filterModel != null && selectedColumn >= 0) {
                JTable table = header.getTable();
                if (table != null) {
                    int targetColumn = table.convertColumnIndexToModel(selectedColumn);
                    if (targetColumn >= 0 && !filterModel.isSortable(targetColumn)) {
                        sortMenu.setSelected(false);
                        sortMenu.setEnabled(false);
                        filterMenu.setEnabled(false);
                        groupMenu.setEnabled(false);
                        return;
                    }
                }
            }
            int sortCol = filterModel.getSortColumn();
            int filterCol = filterModel.getFilterColumn();
            // For selectedColumn -1, JTable returns -1 unchanged, which never equals a
            // non-negative sort or filter column.
            int modelColumn = ((JTableHeader) getInvoker()).getTable().convertColumnIndexToModel(selectedColumn);
            filterMenu.setEnabled(sortCol >= 0 && (modelColumn != sortCol));
            groupMenu.setEnabled(sortCol >= 0 && filterCol >= 0 && modelColumn != sortCol && modelColumn != filterCol);
        }
    }

    /**
     * Refreshes the three radio groups in turn against the model's sort, filter and group columns;
     * nothing changes when the model is missing.
     */
    private void updateSelection() {
        FilterableTableModel filterModel = getFilterModel();
        if (filterModel != null) {
            updateGroup(filterModel, filterModel.getSortColumn(), ascendingItem, descendingItem, resetSortItem);
            updateGroup(filterModel, filterModel.getFilterColumn(), firstFilterItem, secondFilterItem, resetFilterItem);
            updateGroup(filterModel, filterModel.getGroupColumn(), firstGroupItem, secondGroupItem, resetGroupItem);
        }
    }

    /**
     * When the pressed column maps to targetColumn, the model's order for it picks the item: 1
     * selects firstItem and 2 selects secondItem, and the flag checks decide whether the reset
     * item is then selected as well. Example: the sort is on model column 3 with order 2; a press
     * that maps to 3 marks descending, while a press on column 1 selects the reset item and clears
     * both visible marks. A matching column whose order is neither 1 nor 2 leaves the group as it
     * was.
     */
    private void updateGroup(FilterableTableModel filterModel, int targetColumn, JMenuItem firstItem, JMenuItem secondItem, JMenuItem reset) {
        int flag = TableSupport.flag;
        int selectedConverted = (((JTableHeader) getInvoker()).getTable()).convertColumnIndexToModel(selectedColumn);
        if ((targetColumn >= 0) && (selectedConverted == targetColumn)) {
            int order = filterModel.getColumnOrder(targetColumn);
            if (order == MODE_FIRST) {
                firstItem.setSelected(true);
                if (flag == 0) return;
            }
            if (order != MODE_SECOND) return;
            secondItem.setSelected(true);
            if (flag == 0) return;
        }
        reset.setSelected(true);
    }


    //Class for modelling the three states of the menuitems present in the column popup menu
    private static class MenuItemGroup extends ButtonGroup {

        public MenuItemGroup(JMenuItem... items) {

            for (JMenuItem menuItem : items) {
                add(menuItem);
            }
        }
    }

    // Remembers the header column under the last mouse press
    private class HeaderPressTracker extends MouseAdapter {

        /**
         * Every press, with any button, overwrites selectedColumn, so the menu acts on the column
         * of the most recent press before it opened.
         */
        @Override
        public void mousePressed(MouseEvent evt) {
            JTableHeader hdr = (JTableHeader) getInvoker();
            selectedColumn = hdr.columnAtPoint(evt.getPoint());
        }
    }

    /**
     * Message keys for the sort, filter and group submenu titles, in that order.
     */
    private static final String[] strings;

    // decodes the obfuscated string table
    static {
        // Same pass structure as FilterAction's table: the default case fills slot 0, case 0 fills
        // slot 1, and case 1 fills slot 2, then stores the array in strings.
        String[] decoded = new String[3];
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
                                key = 8;
                                break;
                            case 1:
                                key = 99;
                                break;
                            case 2:
                                key = 10;
                                break;
                            case 3:
                                key = 127;
                                break;
                            default:
                                key = 36;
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
