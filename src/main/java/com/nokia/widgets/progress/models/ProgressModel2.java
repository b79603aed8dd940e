package com.nokia.widgets.progress.models;

/**
 * A determinate progress: a value between a minimum and a maximum, a message, and options
 * for the buttons and the way the view shows it.
 */
public class ProgressModel2 extends ProgressModel {

    public static final String STOP_BUTTON = "stopButton";

    public static final String COMPLETE_BUTTON = "completeButton";

    public static final String CANCEL_BUTTON = "cancelButton";

    public static final String STATUS_PANEL = "statusPanel";

    public static final String INDETERMINATE = "indeterminate";

    public static final String SECONDARY_VISIBLE = "secondaryVisible";

    public static final String TEXT_PAINTED = "textPainted";

    public static final String TEXT_ON_TRACK = "textOnTrack";

    private int minimum;

    private int maximum = 100;

    private int value;

    private String message;

    /**
     * @return 0 running, 1 done, 2 disabled (running but not active), 3 reset
     */
    public int getState() {
        if (getStatus() == 3) {
            return 3;
        }
        if (getStatus() == 0) {
            return 1;
        }
        return isActive() ? 0 : 2;
    }

    @Override
    public void complete() {
        value = maximum;
        super.complete();
    }

    public int getMinimum() {
        return minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
        changed();
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
        changed();
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
        changed();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        changed();
    }

    public boolean hasStopButton() {
        return isOption(STOP_BUTTON);
    }

    public boolean hasCompleteButton() {
        return isOption(COMPLETE_BUTTON);
    }

    public boolean hasCancelButton() {
        return isOption(CANCEL_BUTTON);
    }

    public boolean showsStatusPanel() {
        return isOption(STATUS_PANEL);
    }

    public boolean isIndeterminate() {
        return isOption(INDETERMINATE);
    }

    public boolean isSecondaryVisible() {
        return isOption(SECONDARY_VISIBLE);
    }

    public boolean isTextPainted() {
        return isOption(TEXT_PAINTED);
    }

    /**
     * @return whether the bar paints its text on the track, as a Boolean client property
     */
    public Object getTrackProperty() {
        return Boolean.valueOf(isOption(TEXT_ON_TRACK));
    }
}
