package com.nokia.widgets.table;

/**
 * Row filter of a {@link FilterableTableModel}, as shown in a table summary.
 */
public interface SummaryInfo {

    /** Returns whether the given model row passes the filter. */
    boolean matches(int row, FilterableTableModel model);

    /** Returns whether the filter currently removes any rows. */
    boolean hasFilter();
}
