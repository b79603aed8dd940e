package com.nokia.widgets.table;

import java.util.EventListener;

/**
 * Listener told by an {@link ObservableTableModel} before and after its rows
 * are re-sorted or re-filtered, so that a selection can be kept.
 */
public interface SelectionStateListener extends EventListener {

    /** Called before the rows change; view rows are still the old ones. */
    void saveSelection(SelectionEvent e);

    /** Called after the rows have changed. */
    void restoreSelection(SelectionEvent e);
}
