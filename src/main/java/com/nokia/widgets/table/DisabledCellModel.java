package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * Table model that can show single cells disabled.
 */
public interface DisabledCellModel extends TableModel {

    /** Returns whether the cell is drawn disabled. */
    boolean isCellDisabled(int row, int column);
}
