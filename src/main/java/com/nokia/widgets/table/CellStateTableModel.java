package com.nokia.widgets.table;

import javax.swing.table.TableModel;

/**
 * Table model whose cells can be locked; a locked cell may still be editable
 * when its lock can be overridden. The table marks modifiable cells with an
 * edit marker and gives cells that are not custom styled its own colours and font.
 */
public interface CellStateTableModel extends TableModel {

    boolean isCellLocked(int row, int column);

    boolean isLockOverridable(int row, int column);

    boolean isLockedCellEditable(int row, int column);

    /** Returns whether the value of the cell may be changed. */
    boolean isModifiable(int row, int column);

    /** Returns whether the cell shows the edit marker when it is editable and modifiable. */
    boolean showsEditMarker(int row, int column);

    /** Returns whether the cell keeps its renderer's own colours and font. */
    boolean isCustomStyled(int row, int column);
}
