package com.nokia.laf;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.AbstractButton;
import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.UIResource;

import com.nokia.widgets.util.ImageUtil;

/**
 * Values that the defaults create afresh at each look-up.
 */
public final class ActiveValues {

    private ActiveValues() {
    }

    /**
     * A 16 by 16 disabled icon: paints the icon of the button or label it is painted for, grayed out.
     */
    public static class Value implements Icon, UIResource {

        public void paintIcon(Component c, Graphics g, int x, int y) {
            Icon icon = null;
            if (c instanceof AbstractButton) {
                icon = ((AbstractButton) c).getIcon();
            } else if (c instanceof JLabel) {
                icon = ((JLabel) c).getIcon();
            }
            if (icon == null || icon == this || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
                return;
            }
            Image image = ImageUtil.toImage((JComponent) c, icon);
            new ImageIcon(GrayFilter.createDisabledImage(image)).paintIcon(c, g, x, y);
        }

        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }
    }
}
