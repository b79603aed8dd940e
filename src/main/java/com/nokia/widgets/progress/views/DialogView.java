/*
 * Shows a presenter's progress panel in a JDialog owned by another window. ProgressWindowSupport
 * puts the panel in the content pane, keeps the views and handles the close request; setModel
 * additionally copies the model's modal flag onto the dialog.
 */
package com.nokia.widgets.progress.views;

import java.awt.Window;

import javax.swing.JDialog;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.progress.models.ProgressDialogModel;

/**
 * A dialog showing a presenter's progress panel; the dialog model sets whether
 * it is modal.
 */
public class DialogView extends JDialog implements ProgressWindow {

    private final ProgressWindowSupport support;

    public DialogView(Window owner, ProgressPresenter presenter) {
        super(owner);
        // The support is created before pack so the panel is in the content pane when the size is
        // computed.
        support = new ProgressWindowSupport(this, presenter);
        // The close button does nothing by itself; the support's windowClosing decides, using the
        // model's closable flag.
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
        support.setModel(model);
        setModal(model.isModal());
    }

    public void setDefaultLocation() {
        setLocationRelativeTo(getOwner());
    }
}
