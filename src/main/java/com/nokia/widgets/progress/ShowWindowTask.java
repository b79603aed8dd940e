package com.nokia.widgets.progress;

/**
 * Shows the presenter's window on the event dispatch thread.
 */
class ShowWindowTask implements Runnable {
    final ProgressPresenter presenter;

    ShowWindowTask(ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getWindow().setVisible(true);
    }
}
