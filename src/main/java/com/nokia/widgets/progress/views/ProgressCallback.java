package com.nokia.widgets.progress.views;

/**
 * Called by a presenter in place of closing its dialog.
 */
public interface ProgressCallback {

    void invoke();
}
