package com.nokia.widgets.print;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Enables the page range field while the custom range button is selected. */
class PageRangeToggleListener implements ItemListener {
    final PrintDialog dialog;

    PageRangeToggleListener(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        this.dialog.pageRangeField.setEnabled(this.dialog.customRangeRadio.isSelected());
    }
}
