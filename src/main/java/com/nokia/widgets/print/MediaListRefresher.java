package com.nokia.widgets.print;

import com.nokia.widgets.util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

import javax.print.attribute.standard.Media;

/** Reads a media list of the selected printer in the background and hands it to the dialog; an empty list when that fails. */
abstract class MediaListRefresher
extends BackgroundTask<List<Media>> {
    final PrintDialog dialog;

    MediaListRefresher(PrintDialog printDialog) {
        this.dialog = printDialog;
    }

    /** Puts the list into the dialog. */
    protected abstract void fill(List<Media> list);

    @Override
    protected void done() {
        List<Media> list;
        try {
            list = this.get();
        }
        catch (Exception e) {
            list = new ArrayList<Media>();
        }
        fill(list);
    }
}
