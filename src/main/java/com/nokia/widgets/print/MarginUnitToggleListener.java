package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Converts the margins when the inch button is selected or deselected. */
class MarginUnitToggleListener implements ItemListener {
    final PrintDialog dialog;

    MarginUnitToggleListener(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        this.dialog.scaleMargins();
    }
}
