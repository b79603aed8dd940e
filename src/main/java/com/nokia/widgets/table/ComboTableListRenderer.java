/*
 * Renders combo box list entries for a table column so they read as the table shows them. The
 * first entry, and the display area at index -1, get a localized label and, when not selected, a
 * separator line. Other entries get a placeholder label if the base renderer left the text empty,
 * the table's own renderer for Boolean columns, or the model's display text for the matching row.
 * getListCellRendererComponent sets drawBottomLine and the later paintComponent reads it, so the
 * paint must follow the render call.
 */
package com.nokia.widgets.table;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;

import com.nokia.laf.combobox.ComboListCellRenderer;
import com.nokia.widgets.util.Messages;

/**
 * This renderer is for combo box table component.
 *
 */
public class ComboTableListRenderer extends ComboListCellRenderer {
    /**
     * The source table and a model column index; each render converts the index to a view index.
     */
    private JTable table;
    private int column;
    /**
     * Set to false on every render call because the renderer instance is reused, so a line drawn
     * for the first entry never carries over to later entries.
     */
    private boolean drawBottomLine = false;

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        String[] strings = new String[3];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        // Each pass transforms every character of the pending string, interns it and stores it in
        // the current slot. The first pass has current -1 and takes the default branch, so slots
        // fill in the order 0, 1, 2 before STRINGS is published.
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
                        // The key repeats every five character positions.
                        switch (pos % 5) {
                            case 0:
                                key = 107;
                                break;
                            case 1:
                                key = 29;
                                break;
                            case 2:
                                key = 44;
                                break;
                            case 3:
                                key = 63;
                                break;
                            default:
                                key = 31;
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
     * Constructs renderer for tablecombobox.
     *
     * @param combo
     *            combo box instance.
     * @param table
     *            table instance.
     * @param column
     *            table column.
     */
    public ComboTableListRenderer(final JComboBox combo, final JTable table, final int column) {
        super(combo);
        this.table = table;
        this.column = column;
    }

    /**
     * Overridden to render the values as the table renders them.
     */
    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        drawBottomLine = false;
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // JComboBox renders its display area with index -1, so index <= 0 covers both that area
        // and the first list entry.
        if (index <= 0) {
            setText(Messages.getString(STRINGS[0]));

            // The separator line is drawn only when the first item is not selected.
            if (!isSelected) {
                drawBottomLine = true;
            }

            return this;
        } else {

            // An empty text from the base renderer is replaced by a localized placeholder and no
            // table lookup is done.
            if ("".equals(getText())) {
                setText(Messages.getString(STRINGS[1]));

                return this;
            }

            // Set the correct value for the widget fetched from the
            // table-component.
            int col = table.convertColumnIndexToView(column);
            // The column class and the renderer lookup use the view column, while indexOfValue and
            // getDisplayText take the model column.
            Class columnClass = table.getColumnClass(col);

            // The cast throws ClassCastException unless the table model is a FilterableTableModel;
            // a negative viewRow means the value was not found.
            FilterableTableModel model = (FilterableTableModel) table.getModel();
            int viewRow = model.indexOfValue(value, column);

            if (columnClass == Boolean.class) {

                Component c = table.getCellRenderer(index, col).getTableCellRendererComponent(table, value, isSelected,
                        cellHasFocus, viewRow, col);
                // Copying this renderer's background keeps the delegated component in the list's
                // selected or unselected colors.
                c.setBackground(this.getBackground());

                return c;

            } else if (viewRow >= 0) {
                // Test for valid row.
                int modelRow = model.convertRowIndex(viewRow);

                // A negative model row leaves the text set by the base renderer.
                if (modelRow >= 0) {
                    setText(model.getDisplayText(modelRow, column));
                }
            }

        }

        return this;
    }

    /**
     * Override this for drawing possible seperator line.
     */
    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);

        if (drawBottomLine) {
            g.setColor(UIManager.getColor(STRINGS[2]));
            // The line runs along the bottom pixel row, inset 3 px on the left and 4 px on the
            // right; at width 100 and height 20 it goes from (3,19) to (96,19).
            g.drawLine(3, getHeight() - 1, getWidth() - 4, getHeight() - 1);
        }
    }

}
