package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * Table model that checks its cells; the table marks a cell with an error
 * icon or a valid icon.
 */
public interface ValidationTableModel extends TableModel {

    /** Returns whether the value of the cell is wrong. */
    boolean hasError(int row, int column);

    /** Returns whether the value of the cell has been checked and is right. */
    boolean isValid(int row, int column);
}
