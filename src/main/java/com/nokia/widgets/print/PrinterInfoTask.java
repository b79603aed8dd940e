package com.nokia.widgets.print;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the BackgroundTask worker and holds the dialog whose printer details it loads.
 */
class PrinterInfoTask
extends BackgroundTask<List<String>> {
    final PrintDialog dialog;

    PrinterInfoTask(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    @Override
    protected List<String> doInBackground() {
        // Collects the selected printer's name, status, location and comment, in the order
        // setInfoTexts reads them; the selection is read again for each of the four calls.
        int session = PrintDialog.sessionCount;
        ArrayList<String> info = new ArrayList<String>();
        info.add(this.dialog.printJobs.printerName(this.dialog.selectedPrintService()));
        info.add(this.dialog.printJobs.status(this.dialog.selectedPrintService()));
        info.add(this.dialog.printJobs.location(this.dialog.selectedPrintService()));
        info.add(this.dialog.printJobs.comment(this.dialog.selectedPrintService()));
        if (session != 0) {
            GraphicsUtil.counter++;
        }
        return info;
    }

    @Override
    protected void done() {
        try {
            // Any exception from get, including one raised during the lookup, makes the dialog
            // show its default texts instead.
            this.dialog.setInfoTexts(this.get());
            return;
        }
        catch (Exception e) {
            this.dialog.showDefaultInfo();
            return;
        }
    }
}
