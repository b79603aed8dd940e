package com.nokia.widgets.progress.views;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.RootPaneContainer;

import com.nokia.widgets.progress.ProgressPresenter;
import com.nokia.widgets.progress.models.ProgressDialogModel;

/**
 * What {@link DialogView} and {@link FrameView} share: the presenter's panel in
 * the window, the views shown in it, and the dialog model. Closing the window
 * closes its presenters when the model is closable; the model's enabled state
 * enables the panel.
 */
class ProgressWindowSupport extends WindowAdapter implements Observer {

    private final RootPaneContainer window;

    private final ProgressPanel panel;

    final List views = new ArrayList();

    private ProgressDialogModel model;

    ProgressWindowSupport(RootPaneContainer window, ProgressPresenter presenter) {
        this.window = window;
        panel = presenter.getPanel();
        window.getContentPane().add(panel, BorderLayout.CENTER);
    }

    @Override
    public void windowClosing(WindowEvent e) {
        if (model == null || model.isClosable()) {
            Object[] presenters = views.toArray();
            for (int i = 0; i < presenters.length; i++) {
                if (presenters[i] instanceof ProgressPresenter) {
                    ((ProgressPresenter) presenters[i]).close();
                }
            }
        }
    }

    void release() {
        if (model != null) {
            model.deleteObserver(this);
        }
        window.getContentPane().remove(panel);
    }

    void setModel(ProgressDialogModel model) {
        if (this.model != null) {
            this.model.deleteObserver(this);
        }
        this.model = model;
        model.addObserver(this);
        panel.setEnabled(model.isEnabled());
    }

    public void update(Observable o, Object arg) {
        panel.setEnabled(model.isEnabled());
    }
}
