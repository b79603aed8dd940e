package com.nokia.widgets.progress;

/**
 * Packs the presenter's window and puts it back at its default location.
 */
class LayoutWindowTask implements Runnable {
    final ProgressPresenter presenter;

    LayoutWindowTask(ProgressPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getWindow().pack();
        presenter.getWindow().setDefaultLocation();
    }
}
