package com.nokia.widgets.progress.models;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

/**
 * The state of a progress: a status (0 finished, 1 running, 3 reset), whether it is active,
 * whether it has finished and why, and boolean options. Observers hear of every change.
 */
public class ProgressModel extends Observable {

    private int status = 3;

    private boolean active;

    private boolean finished;

    private String cause;

    private final Map options = new HashMap();

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
        changed();
    }

    /**
     * Ends the running progress; the status is left as it is.
     */
    public void finishProgress() {
        finished = true;
        active = false;
        changed();
    }

    /**
     * Starts the progress again: active and not finished, without a cause.
     */
    public void restartProgress() {
        finished = false;
        active = true;
        cause = null;
        changed();
    }

    /**
     * Finishes the progress for the given cause.
     */
    public void finish(String cause) {
        this.cause = cause;
        finished = true;
        active = false;
        status = 0;
        changed();
    }

    /**
     * Finishes the progress as completed.
     */
    public void complete() {
        finish(null);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
        changed();
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        changed();
    }

    /**
     * @return the cause of the last finish, null when completed or running
     */
    public String getCause() {
        return cause;
    }

    public void setOption(String name, boolean value) {
        options.put(name, Boolean.valueOf(value));
        changed();
    }

    public boolean isOption(String name) {
        return Boolean.TRUE.equals(options.get(name));
    }

    protected void changed() {
        setChanged();
        notifyObservers();
    }
}
