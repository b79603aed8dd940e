package com.nokia.widgets.table;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

/**
 * Table cell editor on a text field, framed by {@link #editorBorder}.
 */
public class TextCellEditor extends DefaultCellEditor {
    protected Border editorBorder = new LineBorder(new Color(0x4a, 0x7e, 0xbb));

    public TextCellEditor(JTextField field) {
        super(field);
        field.setBorder(editorBorder);
    }
}
