package com.nokia.laf.combobox;

import javax.swing.JComboBox;
import javax.swing.plaf.UIResource;

/**
 * Holds the renderers the look and feel installs on combo boxes.
 */
public final class ComboRendererFactory {

    /**
     * The default combo box renderer. It is a UIResource, so a look and feel
     * change replaces it while a renderer set by the application stays.
     */
    public static class ComboRenderer extends ComboListCellRenderer implements UIResource {

        public ComboRenderer(final JComboBox comboBox) {
            super(comboBox);
        }
    }

    private ComboRendererFactory() {
    }
}
