package com.nokia.widgets.progress.views;

import java.util.List;

import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressItem;

/**
 * Brings a ProgressView3 up to date with its model on the event dispatch thread: a paged
 * list starts at the active item, whose text (and its active child's) fill the title and detail.
 */
class PlatformUpdateTask implements Runnable {
    final ProgressView3 view;

    PlatformUpdateTask(ProgressView3 view) {
        this.view = view;
    }

    @Override
    public void run() {
        IndeterminateProgressModel model = view.model;
        List items = model.getItems();
        ProgressItem current = null;
        int first = 0;
        for (int i = 0; i < items.size() && current == null; i++) {
            ProgressItem item = (ProgressItem) items.get(i);
            if (model.getDisplayStatus(item) == 1) {
                current = item;
                first = i;
            }
        }
        view.loadPage(model.isPaged() ? first : 0);
        ProgressItem detail = null;
        if (current != null) {
            List children = current.getChildren();
            for (int i = 0; i < children.size() && detail == null; i++) {
                if (model.getDisplayStatus((ProgressItem) children.get(i)) == 1) {
                    detail = (ProgressItem) children.get(i);
                }
            }
        }
        view.titleValueLabel.setText(current == null ? null : current.getText());
        view.detailValueLabel.setText(detail == null ? null : detail.getText());
        view.pendingUpdate = false;
        view.refresh();
    }
}
