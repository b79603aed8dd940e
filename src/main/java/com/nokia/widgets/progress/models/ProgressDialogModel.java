/*
 * Holds the settings of a progress window: modal, closable, closing itself when done, a mode, a
 * delay and whether its content is enabled. Only setEnabled notifies observers, which is how
 * ProgressWindowSupport keeps the panel's enabled state in step; the other setters change their
 * field silently, so a window reads them when it is given the model.
 */
package com.nokia.widgets.progress.models;

import java.util.Observable;

/**
 * How a progress dialog behaves: modal, closable, closing itself when done, its mode,
 * the delay of its delayed event, and whether its content is enabled.
 */
public class ProgressDialogModel extends Observable {

    /**
     * False by default; DialogView copies it to setModal only while its setModel runs.
     */
    private boolean modal;

    /**
     * When false, ProgressWindowSupport ignores the window's close request and no presenter is
     * closed.
     */
    private boolean closable = true;

    private boolean autoClose = true;

    private boolean enabled = true;

    private String mode;

    private long delay;

    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // setChanged must come first, or notifyObservers returns without calling any observer.
        setChanged();
        notifyObservers();
    }
}
