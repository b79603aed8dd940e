package com.nokia.widgets.progress.views;

/**
 * Receives the events of a progress panel or window.
 */
public interface ProgressView {

    void onAction(ProgressEvent event);
}
