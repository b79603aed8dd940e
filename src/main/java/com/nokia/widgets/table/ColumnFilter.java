package com.nokia.widgets.table;

/**
 * Filter on one model column: a row passes when the display text of its cell
 * contains the pattern, ignoring case. Without a pattern every row passes.
 */
public class ColumnFilter {
    private final int column;
    private String pattern;

    public ColumnFilter(String pattern, int column) {
        this.column = column;
        setPattern(pattern);
    }

    public void setPattern(String pattern) {
        this.pattern = pattern == null ? null : pattern.toLowerCase();
    }

    public boolean isActive() {
        return pattern != null && pattern.length() > 0;
    }

    /** Returns whether the given model row passes this filter. */
    public boolean accept(int row, FilterableTableModel model) {
        if (!isActive()) {
            return true;
        }
        return model.getDisplayText(row, column).toLowerCase().indexOf(pattern) >= 0;
    }
}
