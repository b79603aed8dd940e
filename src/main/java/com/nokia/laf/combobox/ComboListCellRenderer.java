package com.nokia.laf.combobox;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * List cell renderer of a combo box: a label in the combo box font, padded
 * less when the combo box edits a table cell.
 */
public class ComboListCellRenderer extends DefaultListCellRenderer {

    private static final Border itemBorder = new EmptyBorder(1, 4, 1, 4);
    private static final Border cellBorder = new EmptyBorder(0, 2, 0, 2);

    protected final JComboBox comboBox;

    public ComboListCellRenderer(final JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setFont(comboBox.getFont());
        setBorder(comboBox.getParent() instanceof JTable ? cellBorder : itemBorder);
        return this;
    }
}
