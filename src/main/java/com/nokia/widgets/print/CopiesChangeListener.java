package com.nokia.widgets.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Enables collating while more than one copy is asked for. */
class CopiesChangeListener implements ChangeListener {
    final PrintDialog dialog;

    CopiesChangeListener(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.dialog.collateBox.setEnabled((Integer) this.dialog.copiesSpinner.getValue() > 1);
    }
}
