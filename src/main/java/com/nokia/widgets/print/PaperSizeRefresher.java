package com.nokia.widgets.print;

import java.util.List;

import javax.print.attribute.standard.Media;

/** Reads the paper sizes of the selected printer and fills the dialog's list. */
class PaperSizeRefresher
extends MediaListRefresher {

    PaperSizeRefresher(PrintDialog printDialog) {
        super(printDialog);
    }

    @Override
    protected List<Media> doInBackground() {
        return this.dialog.printJobs.mediaSizes(this.dialog.selectedPrintService());
    }

    @Override
    protected void fill(List<Media> list) {
        this.dialog.fillMediaSizes(list);
    }
}
