/*
 * Draws table cells through the look-and-feel renderer, then rescales the font by a factor chosen
 * from the size-variant client property that setSizeVariant stores.
 */
package com.nokia.widgets.table;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Cell renderer whose font follows a Swing size variant: "mini", "small",
 * "large"; any other variant keeps the table's font size.
 */
public class SizeVariantRenderer extends LafCellRenderer {
    private static final String SIZE_VARIANT = "JComponent.sizeVariant";

    public void setSizeVariant(String variant) {
        putClientProperty(SIZE_VARIANT, variant);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Object variant = getClientProperty(SIZE_VARIANT);
        // The factors are point sizes over a 13-point base: with a 13-point table font "small"
        // gives 11 points, and with 26 points "mini" gives 18.
        float scale = "mini".equals(variant) ? 9f / 13f : "small".equals(variant) ? 11f / 13f
                : "large".equals(variant) ? 15f / 13f : 1f;
        if (scale != 1f && table.getFont() != null) {
            // Scaling the table's font rather than the renderer's current one keeps repeated calls
            // from shrinking it again and again.
            setFont(table.getFont().deriveFont(table.getFont().getSize2D() * scale));
        }
        return this;
    }
}
