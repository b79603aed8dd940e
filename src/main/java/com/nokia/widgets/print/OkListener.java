/*
 * Each action event asks the print dialog given at construction to apply its settings and print;
 * the event itself is not read.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Calls {@link PrintDialog#applyAndPrint()} on each action. */
class OkListener implements ActionListener {
    final PrintDialog dialog;

    OkListener(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.applyAndPrint();
    }
}
