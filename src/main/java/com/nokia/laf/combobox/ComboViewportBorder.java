package com.nokia.laf.combobox;

import com.nokia.widgets.util.ApproxUtil;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.border.AbstractBorder;

/**
 * Viewport border of the combo box popup: pads the list above and below
 * (except in compact mode) and fills the padding with the combo box
 * background, as the scroll pane around the list is not opaque.
 */
public class ComboViewportBorder extends AbstractBorder {

    private final JComboBox comboBox;

    public ComboViewportBorder(final JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    @Override
    public Insets getBorderInsets(final Component c, final Insets insets) {
        final int pad = ApproxUtil.isCompact() ? 0 : 2;
        insets.set(pad, 0, pad, 0);
        return insets;
    }

    @Override
    public void paintBorder(final Component c, final Graphics g, final int x, final int y,
            final int w, final int h) {
        final Insets insets = getBorderInsets(c);
        g.setColor(comboBox.getBackground());
        g.fillRect(x, y, w, insets.top);
        g.fillRect(x, y + h - insets.bottom, w, insets.bottom);
    }
}
