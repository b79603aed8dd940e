/*
 * Observes the controller's progress model and the window's and panel's events, and drives the
 * window and the dialog model from them. setDialogModel and setWindow both register the presenter
 * as a model observer, and setWindow also makes it a listener of both the window and the
 * controller's panel. update watches status changes: a change from 0 to 1 re-enables the dialog
 * and can post a delayed event back into onAction on the event thread. onAction closes, completes
 * or re-lays out the window depending on which strings slot matches the command. The public static
 * swapped flag, shared with ProgressController, turns early returns into fall-through.
 */
package com.nokia.widgets.progress;

import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressCallback;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressPanel;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.progress.views.ProgressWindow;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/** 
 * The presenter is responsible for listening to the model event and performing the correct action on the window.
 * 
 */
public class ProgressPresenter implements ProgressView, Observer {

    /**
     * This model controls the dialog behavior.
     */
    protected ProgressDialogModel model;

    /**
     * Holds the presenter's window.
     */
    protected ProgressWindow window;

    /**
     * Presenters controller.
     */
    protected ProgressController controller;

    /**
     * holds the last state.
     */
    protected int lastState = 1;

    /**
     * This is an optional callback object.
     */
    protected ProgressCallback callback;

    /**
     * Five interned strings filled by the static block. onAction matches commands against slots 0,
     * 1 and 2, and syncState compares the model's cause with slot 3 and the dialog mode with slot
     * 4.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String text = "";
        // The first pass hits the default case and stores slot 0. Cases 0, 1 and 2 then store
        // slots 1 to 3, and case 3 stores slot 4.
        int step = -1;
        l1: while (true) {
            int prev = step;
            char[] chars = text.toCharArray();
            int length = chars.length;
            int pos = 0;
            int end = length;
            char[] chars1 = chars;
            int flag;
            if (length == 1) {
                flag = 0;
            } else {
                flag = 1;
            }
            // The same one-character-per-trip alternation as in ProgressController moves pos from
            // 0 to end.
            while (true) {
                if (flag == 0) {
                    char[] chars2 = chars1;
                    int k = pos;
                    while (true) {
                        char c = chars2[k];
                        int key;
                        // The key is chosen by position modulo 5, so positions 0 and 5 share a
                        // key.
                        switch (pos % 5) {
                            case 0:
                                key = 15;
                                break;
                            case 1:
                                key = 66;
                                break;
                            case 2:
                                key = 11;
                                break;
                            case 3:
                                key = 45;
                                break;
                            default:
                                key = 46;
                                break;
                        }
                        chars2[k] = (char) (c ^ key);
                        pos++;
                        if ((end = end) != 0) {
                            break;
                        }
                        chars2 = chars1;
                        k = end;
                    }
                    flag = 1;
                    continue;
                }
                // When pos reaches end, the text is interned and stored in the slot chosen by
                // prev.
                if ((end = end) <= pos) {
                    String result = new String(chars1).intern();
                    int k = end;
                    switch (prev) {
                        case 0:
                            target[index] = result;
                            target = decoded;
                            index = 2;
                            text = "";
                            step = 1;
                            continue l1;
                        case 1:
                            target[index] = result;
                            target = decoded;
                            index = 3;
                            text = "";
                            step = 2;
                            continue l1;
                        case 2:
                            target[index] = result;
                            target = decoded;
                            index = 4;
                            text = "";
                            step = 3;
                            continue l1;
                        case 3:
                            target[index] = result;
                            // The table is published only after all five slots are set.
                            strings = decoded;
                            break l1;
                        default:
                            target[index] = result;
                            target = decoded;
                            index = 1;
                            text = "";
                            step = 0;
                            continue l1;
                    }
                }
                flag = 0;
            }
        }
    }

    /**
     * Constructor.
     * @param controller the controller of this presenter
     */
    public ProgressPresenter(ProgressController controller) {
        super();
        this.controller = controller;
        // Every presenter adds a step that toggles the dialog model's enabled flag. Because that
        // step always reports cancelled and completed, it never blocks cancel or complete.
        this.controller.addListener(new DefaultProgressStep());
    }

    /**
     * @return the controller of this presenter
     */
    public ProgressController getController() {
        return controller;
    }

    /**
     * Shows the window.
     * @param runTask if true, opens the dialog; otherwise schedules a layout refresh
     */
    public void show(boolean runTask) {
        // With true, the dialog opens, and the layout refresh is also queued only when swapped is
        // set. With false, only the refresh is queued.
        if (runTask) {
            open();
            if (!swapped) {
                return;
            }
        }
        refreshLater();
    }

    /**
     * Opens the dialog.
     * @param setStatus passed on to the controller's finish call
     */
    public void open(boolean setStatus) {
        // Running progress is synced and then finished before the window is shown. With setStatus
        // false, the status is not set to 0.
        if (!controller.isFinished()) {
            syncState();
            getController().finish(setStatus);
        }

        // A modal window is shown directly. Otherwise, and also when swapped is set, a
        // ShowWindowTask is queued on the AWT event thread.
        if (model.isModal()) {
            window.setVisible(true);
            if (!swapped) {
                return;
            }
        }
        EventQueue.invokeLater(new ShowWindowTask(this));

    }

    /**
     * Opens the dialog.
     */
    public void open() {
        open(true);
    }

    /**
     * Schedules a window refresh.
     */
    public void refreshLater() {
        // The layout work runs later on the AWT event thread, not in the caller.
        EventQueue.invokeLater(new LayoutWindowTask(this));
    }

    /**
     * This method is used to close the dialog.
     */
    public void close() {
        // The controller detaches from its panel first. The window is released, unregistered and
        // disposed only if one was set.
        controller.refresh();

        if (window != null) {
            window.release();
            window.removeProgressView(this);
            window.dispose();
        }
    }

    /**
     * Sets an optional callback object.
     * @param callback optional callback object
     */
    public void setCallback(ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Sets the dialog model.
     * 
     * @param model the ProgressDialogModel to set
     */
    public void setDialogModel(ProgressDialogModel model) {
        this.model = model;
        // The controller must already have a model, since it is dereferenced here.
        controller.getModel().addObserver(this);
        if (window != null) {
            window.setModel(this.model);
        }
    }

    /** 
     * @return the dialog model
     */
    public ProgressDialogModel getDialogModel() {
        return model;
    }

    /** 
     * Sets the window.
     * @param window the window to set
     */
    public void setWindow(ProgressWindow window) {
        this.window = window;
        // The window must not be null. Adding this presenter to both the window and the
        // controller's panel makes events from either reach onAction, and the panel must already
        // be set.
        this.window.addProgressView(this);
        if (model != null) {
            this.window.setModel(model);
        }
        controller.getModel().addObserver(this);
        controller.getView().addProgressView(this);
    }

    /**
     * @return the window
     */
    public ProgressWindow getWindow() {
        return window;
    }

    /**
     * @return the controller's progress model
     */
    public ProgressModel getProgressModel() {
        return controller.getModel();
    }

    /**
     * Sets the controller's progress model.
     * @param pm the progress model
     */
    public void setProgressModel(ProgressModel pm) {
        controller.setModel(pm);
    }

    /**
     * @return the controller's progress panel
     */
    public ProgressPanel getPanel() {
        return controller.getView();
    }

    /**
     * Sets the controller's progress panel.
     * @param pv the progress panel
     */
    public void setPanel(ProgressPanel pv) {
        controller.setView(pv);
    }

    /**
     * Handles a progress event.
     */
    @Override
    public void onAction(ProgressEvent event) {
        boolean swapped = ProgressPresenter.swapped;
        // A slot 2 command runs the callback if one is set, and when swapped is false it then
        // returns without closing. Without a callback, the window closes only if the dialog model
        // is both closable and auto-close.
        if (event.getCommand().equals(strings[2])) {

            if (callback != null) {
                callback.invoke();
                if (!swapped) {
                    return;
                }
            }

            // This return does not depend on swapped, so a window that is not closable or not
            // auto-close ends handling here.
            if (!model.isClosable() || !model.isAutoClose()) {
                return;
            }
            close();
            if (!swapped) {
                return;
            }
        }

        // For a slot 0 command, controller.complete still requires every step to report completed.
        if (event.getCommand().equals(strings[0])) {
            controller.complete();
            if (!swapped) {
                return;
            }
        }

        if (event.getCommand().equals(strings[1])) {

            // State is synced before pack and setDefaultLocation so the layout reflects the dialog
            // model's enabled flag.
            syncState();
            window.pack();
            window.setDefaultLocation();
        }
    }

    /**
     * This method is used to sync the model when the model is stopping the 
     * progress and not the user by clicking a button.
     */
    protected void syncState() {
        ProgressModel pm = getController().getModel();

        // This only acts when the model finished on its own, with a cause equal to slot 3. If the
        // dialog mode equals slot 4, the finished flag is cleared; otherwise the dialog is
        // disabled. When swapped is set, both happen.
        if (pm.isFinished() && strings[3].equals(pm.getCause())) {
            if (strings[4].equals(this.model.getMode())) {
                pm.setFinished(false);
                if (!swapped) {
                    return;
                }
            }
            this.model.setEnabled(false);
        }
    }

    /**
     * Reacts to changes of the progress model.
     */
    @Override
    public void update(Observable arg0, Object arg1) {

        // Locking the presenter keeps the read of lastState and its update together across
        // concurrent notifications.
        synchronized (this) {
            ProgressModel pm = (ProgressModel)arg0;

            // Only a change from status 0 to 1 is handled, as when start runs after finish.
            // Because lastState starts at 1, the first notification never enters this branch.
            if (lastState == 0) {
                if (pm.getStatus() == 1) {
                    // Progress that is finished but still active is deactivated before the dialog
                    // is re-enabled.
                    if (pm.isFinished()) {
                        if (pm.isActive()) {
                            pm.setActive(false);

                        }
                    }
                    model.setEnabled(true);

                    // With a positive delay, a background thread sleeps that many milliseconds and
                    // then posts an event to the event thread. An interrupt only cuts the sleep
                    // short, and the event is still posted. A delay of zero or less posts nothing.
                    if (model.getDelay() > 0) {
                        Thread t = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    Thread.sleep(model.getDelay());
                                } catch (InterruptedException e1) {
                                }

                                EventQueue.invokeLater(new Runnable() {
                                    // The command text for the posted event is built once by the
                                    // same position-keyed XOR pass.
                                    private final static String strings;

                                    static {
                                        char[] chars = "".toCharArray();
                                        int length = chars.length;
                                        int pos = 0;
                                        int end = length;
                                        char[] chars1 = chars;
                                        int flag;
                                        if (length == 1) {
                                            flag = 0;
                                        } else {
                                            flag = 1;
                                        }
                                        while (true) {
                                            if (flag == 0) {
                                                char[] chars2 = chars1;
                                                int k = pos;
                                                while (true) {
                                                    char c = chars2[k];
                                                    int key;
                                                    switch (pos % 5) {
                                                        case 0:
                                                            key = 116;
                                                            break;
                                                        case 1:
                                                            key = 46;
                                                            break;
                                                        case 2:
                                                            key = 112;
                                                            break;
                                                        case 3:
                                                            key = 89;
                                                            break;
                                                        default:
                                                            key = 66;
                                                            break;
                                                    }
                                                    chars2[k] = (char) (c ^ key);
                                                    pos++;
                                                    if ((end = end) != 0) {
                                                        break;
                                                    }
                                                    chars2 = chars1;
                                                    k = end;
                                                }
                                                flag = 1;
                                                continue;
                                            }
                                            if ((end = end) <= pos) {
                                                String result = new String(chars1).intern();
                                                int k = end;
                                                strings = result;
                                                break;
                                            }
                                            flag = 0;
                                        }
                                    }

                                    @Override
                                    public void run() {
                                        // onAction therefore runs on the AWT event thread, outside
                                        // the lock held by update.
                                        onAction(new ProgressEvent(strings));

                                    }
                                });
                            }
                        });
                        // The thread is not joined, so update returns right away.
                        t.start();
                    }
                }
            }

            // The status is recorded on every call, whichever branch ran, so the next notification
            // is compared with it.
            lastState = pm.getStatus();
        }
    }

    /**
     * Default progress step.
     */
    protected class DefaultProgressStep implements ProgressStep {

        /* (non-Javadoc)
         * @see com.nokia.widgets.progress.ProgressStep#stop()
         */
        @Override
        public void stop() {
            // Stopping disables the dialog, while cancel and complete enable it again.
            model.setEnabled(false);

        }

        /* (non-Javadoc)
         * @see com.nokia.widgets.progress.ProgressStep#cancel()
         */
        @Override
        public void cancel() {
            model.setEnabled(true);

        }

        /* (non-Javadoc)
         * @see com.nokia.widgets.progress.ProgressStep#cancelled()
         */
        @Override
        public boolean cancelled() {
            // Returning true means this step never makes cancel skip model.finish.
            return true;
        }

        /* (non-Javadoc)
         * @see com.nokia.widgets.progress.ProgressStep#completed()
         */
        @Override
        public boolean completed() {
            // Returning true means this step never makes canComplete fail.
            return true;
        }

        /* (non-Javadoc)
         * @see com.nokia.widgets.progress.ProgressStep#complete()
         */
        @Override
        public void complete() {
            model.setEnabled(true);
        }
    }

    /**
     * Process-wide flag read by both classes and flipped by the ProgressController constructor.
     * When it is true, dispatch branches fall through instead of returning, and listener loops
     * take their first element without checking hasNext.
     */
    static public boolean swapped = false;

}
