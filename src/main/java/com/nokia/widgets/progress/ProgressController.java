/*
 * Connects a progress model to a progress panel and turns panel commands into model and step
 * changes. The panel calls onAction; this compares the command with entries of the strings table
 * and fires the complete, stop or cancel action. Those actions call complete, finishAll or cancel,
 * which walk the registered ProgressStep listeners and then update the model. Every method reads
 * the static ProgressPresenter.swapped flag, which decides whether branches return early and
 * whether loops check hasNext before taking the first listener. setModel and setView can be called
 * in either order, since each passes the model to the view once both are set.
 */
package com.nokia.widgets.progress;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressPanel;
import com.nokia.widgets.progress.views.ProgressEvent;
import com.nokia.widgets.progress.views.ProgressView;

/**
 * The Progress Controller.
 * 
 */
public class ProgressController implements ProgressView {

    /**
     * Progress Model.
     */
    protected ProgressModel model;

    /**
     * Progress View.
     */
    protected ProgressPanel view;

    /**
     * Listener List.
     */
    protected List listeners;

    /**
     * Complete action.
     */
    protected Action completeAction;

    /**
     * Stop action.
     */
    protected Action stopAction;

    /**
     * Cancel action.
     */
    protected Action cancelAction;

    /**
     * Eight interned strings filled by the static block below. onAction matches commands against
     * slots 1, 4 and 6 and uses slots 2, 3 and 5 as ActionEvent commands; cancel passes slot 0 and
     * finishAll passes slot 7 to model.finish.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[8];
        String[] target = decoded;
        int index = 0;
        String text = "";
        // The step value drives which slot each pass fills. The first pass has prev -1 and hits
        // the default case, which stores slot 0 and sets step 0. Cases 0 to 5 then store slots 1
        // to 6 in turn, and case 6 stores slot 7.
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
            // Each trip through the inner loop XORs exactly one character and then returns to the
            // end check, because end is nonzero whenever that loop runs. Alternating this way
            // moves pos from 0 up to end, one character at a time.
            while (true) {
                if (flag == 0) {
                    char[] chars2 = chars1;
                    int k = pos;
                    while (true) {
                        char c = chars2[k];
                        int key;
                        // The key cycles through five values by position, so position 7 uses case
                        // 2 and position 10 uses case 0 again.
                        switch (pos % 5) {
                            case 0:
                                key = 57;
                                break;
                            case 1:
                                key = 59;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 106;
                                break;
                            default:
                                key = 74;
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
                // Once pos has reached end, the whole text has been processed. The string is
                // interned and then stored according to prev, the step value saved at the start of
                // this pass.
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
                            target = decoded;
                            index = 5;
                            text = "";
                            step = 4;
                            continue l1;
                        case 4:
                            target[index] = result;
                            target = decoded;
                            index = 6;
                            text = "";
                            step = 5;
                            continue l1;
                        case 5:
                            target[index] = result;
                            target = decoded;
                            index = 7;
                            text = "";
                            step = 6;
                            continue l1;
                        case 6:
                            target[index] = result;
                            // The table is assigned to the final field only after all eight slots
                            // are filled.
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
     * Constructor. Creates a new ProgressController.
     */
    public ProgressController() {
        super();
        boolean swapped = ProgressPresenter.swapped;
        listeners = new ArrayList();
        completeAction = new CompleteAction();
        stopAction = new StopAction();
        cancelAction = new CancelAction();
        // This flips the process-wide swapped flag each time a controller is built while
        // GraphicsUtil.counter is nonzero, so two such constructions restore its earlier value.
        // The flag changes behavior in every controller and presenter.
        if (GraphicsUtil.counter != 0) {
            ProgressPresenter.swapped = !swapped;
        }
    }

    /**
     * Finishes the progress.
     * 
     * @param setStatus whether to also update the model status
     */
    public void finish(boolean setStatus) {
        // Status 0 is the same finished test that isFinished uses. Returning here keeps
        // finishProgress from running again on progress that is already finished.
        if (model.getStatus() == 0) {
            return;
        }
        model.finishProgress();
        // With false, the status stays unchanged, so isFinished still reports false and a later
        // finish call runs finishProgress again.
        if (setStatus) {
            model.setStatus(0);
        }
    }

    /**
     * Stops the progress.
     */
    public void stop() {
        finish(true);
    }

    /**
     * Starts the progress.
     */
    public void start() {
        // The status is set before restartProgress is called. When the status moves from 0 to 1,
        // ProgressPresenter.update re-enables the dialog.
        model.setStatus(1);
        model.restartProgress();
    }

    /**
     * Resets the progress.
     */
    public void reset() {
        // Status 3 restarts progress without the 0-to-1 change that ProgressPresenter.update
        // reacts to, so a reset does not run the presenter's re-enable and delay path.
        model.setStatus(3);
        model.restartProgress();
    }

    /**
     * Releases the view and detaches this controller from it.
     */
    public void refresh() {
        // The view is released before this controller is removed as its listener.
        // ProgressPresenter.close calls this first.
        view.release();
        view.removeProgressView(this);
    }

    /**
     * Returns true if the progress is finished.
     * 
     * @return true if progress is finished
     */
    public boolean isFinished() {
        if (model.getStatus() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Adds a listener.
     * 
     * @param progressStep the ProgressStep to add
     */
    public void addListener(ProgressStep progressStep) {
        // The list built in the constructor is an ArrayList, which keeps duplicates, so a step
        // added twice receives every callback twice.
        listeners.add(progressStep);
    }

    /**
     * Removes a listener.
     * 
     * @param progressStep the ProgressStep to remove
     */
    public void removeListener(ProgressStep progressStep) {
        // Only the first matching entry is removed.
        listeners.remove(progressStep);
    }

    /**
     * Sets the progress model.
     * 
     * @param model the ProgressModel to set
     */
    public void setModel(ProgressModel model) {
        this.model = model;
        // The view may not be set yet; setView passes the model on later.
        if (view != null) {
            view.setModel(this.model);
        }
    }

    /**
     * Gets the progress model.
     * 
     * @return progress model
     */
    public ProgressModel getModel() {
        return model;
    }

    /**
     * Sets the progress view and view controller to that view.
     * 
     * @param view The ProgressPanel to set as the view.
     */
    public void setView(ProgressPanel view) {
        this.view = view;
        // The view must not be null. Registering here is what makes the panel's events reach
        // onAction.
        this.view.addProgressView(this);
        if (model != null) {
            this.view.setModel(model);
        }
    }

    /**
     * Gets the progress view.
     * 
     * @return the progress view
     */
    public ProgressPanel getView() {
        return view;
    }

    /**
     * Dispatches a progress event to the matching action.
     */
    @Override
    public void onAction(ProgressEvent event) {
        boolean swapped = ProgressPresenter.swapped;
        // A slot 4 command fires the complete action, slot 6 the stop action and slot 1 the cancel
        // action. Each uses the panel as the event source, with ids 0, 1 and 2.
        if (event.getCommand().equals(strings[4])) {
            completeAction.actionPerformed(new ActionEvent(view, 0, strings[3]));
            // When swapped is false, dispatch stops after the first match. When it is true, the
            // same command is also compared with the remaining slots.
            if (!swapped) {
                return;
            }
        }
        if (event.getCommand().equals(strings[6])) {
            stopAction.actionPerformed(new ActionEvent(view, 1, strings[2]));
            if (!swapped) {
                return;
            }
        }
        if (event.getCommand().equals(strings[1])) {
            cancelAction.actionPerformed(new ActionEvent(view, 2, strings[5]));
        }
    }

    /**
     * Cancels the process.
     */
    protected void cancel() {
        boolean swapped = ProgressPresenter.swapped;
        // start runs first, so the status becomes 1 and progress restarts before any step is
        // cancelled.
        start();
        Iterator iter = listeners.iterator();
        boolean checkNext = true;
        // When swapped is set, GraphicsUtil.counter is incremented, and next is called before
        // hasNext. The listener list must then hold at least one step, or next throws
        // NoSuchElementException.
        if (swapped) {
            GraphicsUtil.counter++;
            checkNext = false;
        }
        // when swapped, the first element is taken without a hasNext check
        while (!checkNext || iter.hasNext()) {
            ((ProgressStep)iter.next()).cancel();
            checkNext = true;
        }
        boolean canFinish = true;
        Iterator iter2 = listeners.iterator();
        // When swapped is false, the loop stops at the first step that refuses, so canFinish is
        // true only if every step agrees. When swapped is true, each answer overwrites the last.
        // For answers false then true, the result is false unswapped and true swapped.
        checkNext = !swapped;
        while (!checkNext || iter2.hasNext()) {
            canFinish = ((ProgressStep)iter2.next()).cancelled();
            checkNext = true;
            if (!canFinish && !swapped) {
                break;
            }
        }
        // If every step agreed, model.finish gets slot 0 and the method returns. Otherwise, or
        // whenever swapped is set, the model is made inactive.
        if (canFinish) {
            model.finish(strings[0]);
            if (!swapped) {
                return;
            }
        }
        model.setActive(false);
    }

    /**
     * Finishes all.
     */
    protected void finishAll() {
        boolean swapped = ProgressPresenter.swapped;
        // Every step is stopped before the controller's own status changes.
        Iterator iter = listeners.iterator();
        boolean checkNext = !swapped;
        while (!checkNext || iter.hasNext()) {
            ((ProgressStep)iter.next()).stop();
            checkNext = true;
        }
        // stop does nothing when the status is already 0, but model.finish below still runs every
        // time.
        stop();
        model.finish(strings[7]);
    }

    /**
     * Marks completion.
     */
    protected void complete() {
        boolean swapped = ProgressPresenter.swapped;
        // The model and the steps are only told to complete when every step reports completed. The
        // model is updated first.
        if (canComplete()) {
            model.complete();
            Iterator iter = listeners.iterator();
            boolean checkNext = !swapped;
            while (!checkNext || iter.hasNext()) {
                ((ProgressStep)iter.next()).complete();
                checkNext = true;
            }
        }
    }

    /**
     * @return true if completion is possible
     */
    protected boolean canComplete() {
        boolean swapped = ProgressPresenter.swapped;
        boolean result = true;
        Iterator iter = listeners.iterator();
        // When swapped is false, an empty list yields true and the first refusal ends the scan.
        // When swapped is true, every step is asked, and a single false keeps the result false.
        boolean checkNext = !swapped;
        while (!checkNext || iter.hasNext()) {
            checkNext = true;
            ProgressStep step = (ProgressStep)iter.next();
            if (!step.completed()) {
                result = false;
                if (!swapped) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns the completeAction.
     * 
     * @return the completeAction
     */
    public Action getCompleteAction() {
        return completeAction;
    }

    /**
     * Returns the stopAction.
     * 
     * @return the stopAction
     */
    public Action getStopAction() {
        return stopAction;
    }

    /**
     * Returns the cancelAction.
     * 
     * @return the cancelAction
     */
    public Action getCancelAction() {
        return cancelAction;
    }

    /**
     * @return Returns the listeners.
     */
    public List getListeners() {
        // This returns the live list, so changes made through it affect later dispatch.
        return listeners;
    }

    /**
     * Cancel action.
     */
    protected class CancelAction extends AbstractAction {
         
        /** serialVersionUID.*/
        private static final long serialVersionUID = 5360156452895168929L;

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The event is ignored; only cancel runs.
            cancel();
        }
    }

    /**
     * Stop action.
     */
    protected class StopAction extends AbstractAction {
         
        /** serialVersionUID.*/
        private static final long serialVersionUID = -4518372576402677182L;

        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The event is ignored; stopping every step and finishing the model happens in
            // finishAll.
            finishAll();
        }
    }

    /**
     * Complete action.
     */
    protected class CompleteAction extends AbstractAction {
        /* (non-Javadoc)
         * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The event is ignored; complete still checks canComplete before doing anything.
            complete();
        }
    }
}
