package com.nokia.widgets.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The column filters applied together to a {@link FilterableTableModel}.
 */
public class FilterRegistry {
    private final List<ColumnFilter> filters = new ArrayList<ColumnFilter>();

    public void register(ColumnFilter filter) {
        filters.add(filter);
    }

    /** Drops all filters. */
    public void dispose() {
        filters.clear();
    }

    /** Returns whether any filter is active. */
    public boolean isFiltered() {
        for (ColumnFilter filter : filters) {
            if (filter.isActive()) {
                return true;
            }
        }
        return false;
    }

    /** Returns whether the given model row passes every filter. */
    public boolean accept(int row, FilterableTableModel model) {
        for (ColumnFilter filter : filters) {
            if (!filter.accept(row, model)) {
                return false;
            }
        }
        return true;
    }
}
