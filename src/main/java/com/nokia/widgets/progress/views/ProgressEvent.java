package com.nokia.widgets.progress.views;

/**
 * An event of a progress view, named by its command.
 */
public class ProgressEvent {

    private final String command;

    public ProgressEvent(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
}
