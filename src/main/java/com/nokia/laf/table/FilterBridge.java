/*
 * Adapts a TableFilterCombo's column filter to the SummaryInfo interface, so a table model can
 * ask, row by row, whether a row matches and whether the filter is active.
 */
package com.nokia.laf.table;

import com.nokia.widgets.table.FilterableTableModel;
import com.nokia.widgets.table.SummaryInfo;

class FilterBridge implements SummaryInfo {
    final TableFilterCombo combo;

    FilterBridge(final TableFilterCombo combo) {
        this.combo = combo;
    }

    @Override
    public boolean matches(final int row, final FilterableTableModel model) {
        return this.combo.filter.accept(row, model);
    }

    @Override
    public boolean hasFilter() {
        return combo.filter.isActive();
    }
}
