package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;
import com.nokia.widgets.util.OrientationUtils;

/**
 * A simple subclass of HeaderCellRenderer which adds a tristate checkbox component to the header. The checkbox state
 * follows the selection state of the boolean table column that it represents. On user interaction the checkbox sets
 * all editable cells of the column to the checkbox state.
 *
 */
public class HeaderCheckBoxRenderer extends HeaderCellRenderer implements ActionListener, PropertyChangeListener {

    private static final Insets marginWithTextLtr = new Insets(4, 24, 3, 3);

    private static final Insets marginWithTextRtl = new Insets(3, 19, 1, 4);

    private static final Insets marginNoTextLtr = new Insets(4, 38, 3, 8);

    private static final Insets marginNoTextRtl = new Insets(2, 34, 3, 4);

    private TriStateCheckBox checkBox = new TriStateCheckBox();

    private JTable table;

    private int column;

    private TableModelListener tableModelListener = new HeaderRepaintListener();

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] strings = new String[4];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int len = length;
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
                    int offset = pos;
                    while (true) {
                        char ch = work[offset];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 80;
                                break;
                            case 1:
                                key = 124;
                                break;
                            case 2:
                                key = 116;
                                break;
                            case 3:
                                key = 121;
                                break;
                            default:
                                key = 14;
                                break;
                        }
                        work[offset] = (char) (ch ^ key);
                        pos++;
                        if (len != 0) {
                            break;
                        }
                        work = buffer;
                        offset = len;
                    }
                    state = 1;
                    continue;
                }
                if (len <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = decoded;
                            target = strings;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue decode;
                        case 1:
                            target[index] = decoded;
                            target = strings;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue decode;
                        case 2:
                            target[index] = decoded;
                            STRINGS = strings;
                            break decode;
                        default:
                            target[index] = decoded;
                            target = strings;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    /**
     * Subclass of TableModelListener. Whenever the table model in question fires a table model event, this listener
     * requests a repaint of the column header.
     */
    private class HeaderRepaintListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            JTableHeader header = table.getTableHeader();
            header.repaint(header.getHeaderRect(table.convertColumnIndexToView(column)));
        }
    };

    /**
     * Creates the renderer and its checkbox for the given table.
     *
     * @param table
     *            The table which is to be rendered.
     */
    public HeaderCheckBoxRenderer(final JTable table) {
        super();
        this.table = table;

        checkBox.setOpaque(false);
        checkBox.setSizeVariant(STRINGS[3]);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        add(checkBox);
        checkBox.addActionListener(this);
        this.table.addContainerListener(new ContainerListener() {

            @Override
            public void componentRemoved(ContainerEvent e) {
                table.getTableHeader().repaint();
            }

            @Override
            public void componentAdded(ContainerEvent e) {
                table.getTableHeader().repaint();
            }
        });

        // Add a table model listener to the initial model of the table so that model changes repaint the header.
        this.table.getModel().addTableModelListener(tableModelListener);

        // Add a property change listener to the table to listen to model changes (adding new table model listener if
        // the model has changed).
        this.table.addPropertyChangeListener(this);
    }

    /**
     * Returns the checkbox component in use.
     *
     * @return the column checkbox.
     */
    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Extends the base implementation by updating the checkbox rollover state and returning false while the mouse is
     * over the checkbox.
     */
    @Override
    protected boolean isColumnSorted(final int column, final JTableHeader header) {
        boolean overCheckBox = false;

        Point mousePoint = (Point) header.getClientProperty(STRINGS[1]);
        Rectangle headerRect = header.getHeaderRect(column);
        if (mousePoint != null) {
            Rectangle cbrect = checkBox.getBounds();
            cbrect.translate(headerRect.x, 0);
            overCheckBox = cbrect.contains(mousePoint);
            checkBox.getModel().setRollover(overCheckBox && !checkBox.isReadOnly());
            header.putClientProperty(STRINGS[2], overCheckBox);

            if (overCheckBox) {
                return false;
            }
        }

        return super.isColumnSorted(column, header);
    }

    /**
     * The implementation which populates the component with the correct label and column rendering state.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Update model index.
        this.column = table.convertColumnIndexToModel(column);
        updateCheckBoxState(table, table.convertColumnIndexToModel(column));

        if ((getText() != null) && (getText().length() > 0)) {
            // A column header value is set, position the actual checkbox next
            // to the label, instead of above it.
            setMargin(OrientationUtils.isRightToLeft(table) ? marginWithTextRtl : marginWithTextLtr);
        } else {
            setMargin(OrientationUtils.isRightToLeft(table) ? marginNoTextRtl : marginNoTextLtr);
        }
        return this;
    }

    /**
     * The preferred size of the component.
     *
     * @return the preferred size.
     */
    @Override
    public Dimension getPreferredSize() {
        return GraphicsUtil.computePreferredSize(this, getIconTextGap(), false);
    }

    /**
     * Updates the checkbox state by reading the whole column of the renderer's table and setting the checked, pending,
     * enabled and read-only states of the checkbox accordingly.
     */
    protected void updateCheckBoxState(final JTable table, final int column) {
        TableModel model = this.table.getModel();
        if (model.getColumnClass(column) != Boolean.class) {
            // If not boolean column do not update checkboxes.
            return;
        }

        int checkedItemCount = 0;
        int uncheckedItemCount = 0;
        int disabledCheckedItemCount = 0;
        int disabledUncheckedItemCount = 0;

        for (int i = 0, n = model.getRowCount(); i < n; i++) {
            Object eachItem = model.getValueAt(i, column);
            if (eachItem != null) {
                if (!model.isCellEditable(i, column)) {
                    if (isCheckedValue(i, column, eachItem)) {
                        disabledCheckedItemCount++;
                    } else {
                        disabledUncheckedItemCount++;
                    }
                } else if (isCheckedValue(i, column, eachItem)) {
                    checkedItemCount++;
                } else {
                    uncheckedItemCount++;
                }

            }
        }

        // Calculate the number of editable cell in this column.
        int editableCellCount = countEditableCells(column);

        if (!this.table.isEnabled()) {
            checkBox.setEnabled(false);
        } else {
            boolean readOnly = OrientationUtils.isReadOnly(this.table);
            if (readOnly) {
                checkBox.setReadOnly(true);
            } else {
                checkBox.setEnabled(true);
                checkBox.setReadOnly(false);
            }
        }

        checkBox.setEnabled(this.table.isEnabled());

        // If no editable cells - just check both counters against row count
        // and make the checkbox disabled - selected is simply true if
        // all rows are checked, false if all rows are unchecked.
        if (editableCellCount == 0) {
            checkBox.setPending(false);
            checkBox.setEnabled(false);
            if (this.table.getRowCount() == disabledUncheckedItemCount) {
                checkBox.setSelected(false);
                return;
            }
            if (this.table.getRowCount() == disabledCheckedItemCount) {
                checkBox.setSelected(true);
                return;
            }
            return;
        }

        if (checkedItemCount == editableCellCount) {
            checkBox.setPending(false);
            checkBox.setSelected(true);
            return;
        } else if (uncheckedItemCount == editableCellCount) {
            checkBox.setPending(false);
            checkBox.setSelected(false);
            return;
        }
        checkBox.setPending(true);
    }

    /**
     * Count number of editable cells for the given renderer column.
     */
    private int countEditableCells(final int column) {
        int editableCellCount = 0;
        for (int i = 0; i < table.getModel().getRowCount(); i++) {
            if (table.getModel().isCellEditable(i, column)) {
                editableCellCount++;
            }
        }

        return editableCellCount;
    }

    /**
     * Determines if item should be counted as checked in the checkbox state. The default implementation here returns
     * true iff the item is TRUE. Subclasses may override this method according to their value semantics.
     *
     * @param row
     *            The row for the item.
     * @param column
     *            The column whose value is checked - this is the same column as the one for which the value belongs to.
     * @param item
     *            The value to check. Returns true iff the checkbox state will count this row as checked.
     */
    protected boolean isCheckedValue(final int row, final int column, final Object item) {
        return Boolean.TRUE.equals(item);
    }

    /**
     * Overridden to paint the checkbox as a piggy back.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);

        Rectangle checkRect = GraphicsUtil.centerRectangle(getBounds(), 14, 17, null);
        Rectangle columnRect = table.getTableHeader().getHeaderRect(table.convertColumnIndexToView(column));
        Insets columnHeaderInsets = table.getTableHeader().getInsets();

        checkRect.translate(columnRect.x, columnRect.y - columnHeaderInsets.top);
        if ((getText() != null) && (getText().length() > 0)) {
            // A column header value is set, position the actual checkbox next
            // to the label, instead of above it.
            checkRect.x = 4;
        }

        checkRect.y += 2;
        checkBox.setBounds(checkRect);
    }

    /**
     * The handler for the internal checkbox action.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (!table.isEnabled() || OrientationUtils.isReadOnly(table)) {
            return;
        }

        // Use the underlying model when the table model is a FilterableTableModel.
        TableModel model = (table.getModel() instanceof FilterableTableModel) ? ((FilterableTableModel) table
                .getModel()).getSourceModel() : table.getModel();

        int viewColumn = table.convertColumnIndexToView(column);
        if (!OrientationUtils.isColumnAccessible(table.getTableHeader(), viewColumn)) {
            return;
        }

        // Only do the model updates if we are actually tracking a boolean column on this table.
        Class<?> itemClass = model.getColumnClass(column);
        if (itemClass != Boolean.class) {
            return;
        }

        // Stop any editing of the table.
        if (table.getCellEditor() != null) {
            table.getCellEditor().stopCellEditing();
        }

        boolean newState = checkBox.isSelected();
        for (int i = 0; i < model.getRowCount(); i++) {
            if (model.isCellEditable(i, column)) {
                model.setValueAt(newState, i, column);
            }
        }

        table.repaint();
    }

    /**
     * Property change handler used to track change in the tables table model. This handler ensures the renderer always
     * has a table model linked (and unlinked) to the tableModelListener of this renderer.
     */
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        final String eventName = evt.getPropertyName();
        if (STRINGS[0].equals(eventName)) {
            TableModel oldModel = (TableModel) evt.getOldValue();
            if (oldModel != null) {
                oldModel.removeTableModelListener(tableModelListener);
            }

            TableModel newModel = (TableModel) evt.getNewValue();
            if (newModel != null) {
                newModel.addTableModelListener(tableModelListener);
            }
        }
    }
}
