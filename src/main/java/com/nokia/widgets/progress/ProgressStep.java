package com.nokia.widgets.progress;

/**
 * A step of a progress that the controller tells when the progress stops, is cancelled or completes.
 * A step that says it has not completed keeps the model running.
 */
public interface ProgressStep {

    void stop();

    void cancel();

    /**
     * @return true if the step agrees that the progress ends on cancel
     */
    boolean cancelled();

    /**
     * @return true if the step has completed
     */
    boolean completed();

    void complete();
}
