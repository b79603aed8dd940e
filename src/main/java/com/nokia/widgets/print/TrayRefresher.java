package com.nokia.widgets.print;

import java.util.List;

import javax.print.attribute.standard.Media;

/** Reads the trays of the selected printer and fills the dialog's list. */
class TrayRefresher
extends MediaListRefresher {

    TrayRefresher(PrintDialog printDialog) {
        super(printDialog);
    }

    @Override
    protected List<Media> doInBackground() {
        return this.dialog.printJobs.mediaTrays(this.dialog.selectedPrintService());
    }

    @Override
    protected void fill(List<Media> list) {
        this.dialog.fillMediaTrays(list);
    }
}
