/*
 * Closes the print dialog given at construction by disposing it each time the source this is
 * registered on fires an action.
 */
package com.nokia.widgets.print;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Calls {@link PrintDialog#dispose()} on each action. */
class CancelListener implements ActionListener {
    final PrintDialog dialog;

    CancelListener(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.dialog.dispose();
    }
}
