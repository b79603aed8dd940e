/*
 * Each action from its source makes the print dialog given at construction refresh its lists; the
 * event object itself is ignored.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Calls {@link PrintDialog#refreshLists()} on each action. */
class PrinterChangeListener implements ActionListener {
    final PrintDialog dialog;

    PrinterChangeListener(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.refreshLists();
    }
}
