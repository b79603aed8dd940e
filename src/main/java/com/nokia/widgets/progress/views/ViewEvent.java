package com.nokia.widgets.progress.views;

/**
 * An event fired by a progress panel to its views.
 */
public class ViewEvent extends ProgressEvent {

    public ViewEvent(String command) {
        super(command);
    }
}
