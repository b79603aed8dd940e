package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of a row selection column: a check box that is ticked
 * when every row of the table is selected.
 */
public class CheckboxHeaderRenderer extends JCheckBox implements TableCellRenderer, UIResource {

    /** @param centered whether the box is centred in the header cell */
    public CheckboxHeaderRenderer(boolean centered) {
        setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.LEADING);
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        int rows = table == null ? 0 : table.getRowCount();
        setSelected(rows > 0 && table.getSelectedRowCount() == rows);
        setEnabled(table != null && table.isEnabled());
        return this;
    }
}
