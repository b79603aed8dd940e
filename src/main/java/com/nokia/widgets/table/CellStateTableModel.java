package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * Table model whose cells can be locked; a locked cell may still be editable
 * when its lock can be overridden.
 */
public interface CellStateTableModel extends TableModel {

    boolean isCellLocked(int row, int column);

    boolean isLockOverridable(int row, int column);

    boolean isLockedCellEditable(int row, int column);
}
