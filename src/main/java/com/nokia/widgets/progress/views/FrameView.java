/*
 * Shows a presenter's progress panel in a JFrame, which has no owner, so the window it belongs to
 * is kept in a field and used only for placement. Like DialogView it hands the panel, its views
 * and the dialog model to ProgressWindowSupport.
 */
package com.nokia.widgets.progress.views;

import java.awt.Window;

import javax.swing.JFrame;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.progress.models.ProgressDialogModel;

/**
 * A frame, with its own taskbar entry, showing a presenter's progress panel
 * next to the window it belongs to.
 */
public class FrameView extends JFrame implements ProgressWindow {

    /**
     * Kept because a JFrame has no owner to centre on; setLocationRelativeTo with null centres on
     * the screen.
     */
    private final Window owner;

    private final ProgressWindowSupport support;

    public FrameView(Window owner, ProgressPresenter presenter) {
        this.owner = owner;
        // Added before pack so the panel's size is counted.
        support = new ProgressWindowSupport(this, presenter);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(support);
        pack();
        setDefaultLocation();
    }

    public void release() {
        support.release();
    }

    public void addProgressView(ProgressView view) {
        support.views.add(view);
    }

    public void removeProgressView(ProgressView view) {
        support.views.remove(view);
    }

    public void setModel(ProgressDialogModel model) {
        // Unlike DialogView the modal flag is not applied; only the enabled state follows the
        // model.
        support.setModel(model);
    }

    public void setDefaultLocation() {
        setLocationRelativeTo(owner);
    }
}
