package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * Table model that tells listeners before and after it reorders its rows.
 */
public interface ObservableTableModel extends TableModel {

    void addSelectionStateListener(SelectionStateListener l);

    void removeSelectionStateListener(SelectionStateListener l);
}
