package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer of the look and feel: a label with side padding and no
 * focus border; the table UI sets the colours.
 */
public class LafCellRenderer extends DefaultTableCellRenderer {
    private static final Border PADDING = new EmptyBorder(0, 4, 0, 4);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setBorder(PADDING);
        return this;
    }

    /** Renderer with a fixed horizontal alignment; subclasses override setValue. */
    public static class Basic extends LafCellRenderer {

        public Basic() {
        }

        public Basic(int alignment) {
            setHorizontalAlignment(alignment);
        }
    }
}
