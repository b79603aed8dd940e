package com.nokia.widgets.progress.views;

import com.nokia.widgets.progress.models.ProgressDialogModel;

/**
 * The top-level window a presenter shows its progress panel in.
 */
public interface ProgressWindow {

    void setVisible(boolean visible);

    void pack();

    void dispose();

    /**
     * Stops following the dialog model and gives the progress panel back.
     */
    void release();

    void addProgressView(ProgressView view);

    void removeProgressView(ProgressView view);

    void setModel(ProgressDialogModel model);

    /**
     * Centres the window on its owner.
     */
    void setDefaultLocation();
}
